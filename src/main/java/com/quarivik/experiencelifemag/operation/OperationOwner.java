package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.utils.ModificationKey;

/**
 * Owns operations and tracks the one state-changing operation that is current; only that
 * operation's key may change the owner's state.
 */
public interface OperationOwner {

    Operation<?> getCurrentStateChangingOperation();

    /**
     * Called by an operation of this owner when it starts.
     */
    void registerOperation(Operation<?> opToAdd);

    /**
     * Called by an operation of this owner when it has ended.
     */
    void operationComplete(Operation<?> completedOp);

    boolean validateKey(ModificationKey key);
}
