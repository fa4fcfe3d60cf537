package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.utils.ModificationKey;

/**
 * The usual {@link OperationOwner} implementation, for owners to delegate to. A registered
 * state-changing operation becomes the current one until it completes; subclasses hear of each
 * change through {@link #onStateChangingOperationChange}.
 */
public class OperationOwnerDelegate implements OperationOwner {

    private final Object _lock;
    private Operation<?> _currentStateChangingOperation;

    /**
     * @param lock the object to synchronize on; null uses the delegate itself
     */
    public OperationOwnerDelegate(Object lock) {
        _lock = lock != null ? lock : this;
    }

    @Override
    public Operation<?> getCurrentStateChangingOperation() {
        synchronized (_lock) {
            return _currentStateChangingOperation;
        }
    }

    @Override
    public void registerOperation(Operation<?> opToAdd) {
        if (!opToAdd.isStateChanging()) {
            return;
        }
        Operation<?> oldOperation;
        synchronized (_lock) {
            oldOperation = _currentStateChangingOperation;
            _currentStateChangingOperation = opToAdd;
        }
        onStateChangingOperationChange(oldOperation, opToAdd);
    }

    @Override
    public void operationComplete(Operation<?> completedOp) {
        synchronized (_lock) {
            if (_currentStateChangingOperation != completedOp) {
                return;
            }
            _currentStateChangingOperation = null;
        }
        onStateChangingOperationChange(completedOp, null);
    }

    @Override
    public boolean validateKey(ModificationKey key) {
        synchronized (_lock) {
            return key != null && _currentStateChangingOperation != null
                    && _currentStateChangingOperation._key == key;
        }
    }

    /**
     * Called, outside the lock, whenever the current state-changing operation changes.
     */
    protected void onStateChangingOperationChange(Operation oldOperation, Operation newOperation) {
    }
}
