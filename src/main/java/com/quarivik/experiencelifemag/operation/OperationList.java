package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.operation.exceptions.OperationException;

/**
 * Runs the operations of its items one after another. An item runs only when it says it needs to;
 * its operation is started (or resumed) and waited for. When that operation does not complete,
 * the item hears of it through onFailure, and a terminal item (the default) ends the list FAILED
 * with the operation's throwable. A list is cancelable: cancel also cancels the running item's
 * operation (when that is cancelable), and no further item starts.
 */
public abstract class OperationList extends Operation<OperationProgress> {

    public abstract static class OperationListItem {

        public abstract boolean needsToPerformOperation();

        /**
         * Returns the item's operation, started or not.
         */
        public abstract Operation<OperationProgress> submitOperation() throws Exception;

        public void onFailure(Operation<?> op) throws Exception {
        }

        /**
         * Whether a failure of this item ends the list.
         */
        public boolean isFailureTerminal() {
            return true;
        }
    }

    private volatile Operation<?> _currentOperation;

    public OperationList() {
        super(false);
        _isCancelable = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        Operation<?> op = _currentOperation;
        if (op != null) {
            op.cancel();
        }
    }

    protected abstract OperationListItem[] getItems();

    @Override
    protected void doWork() throws Throwable {
        for (OperationListItem item : getItems()) {
            checkForInterruption();
            if (!item.needsToPerformOperation()) {
                continue;
            }
            Operation<OperationProgress> op = item.submitOperation();
            _currentOperation = op;
            op.resume();
            op.waitForCompletion();
            _currentOperation = null;
            if (op.getState() != OperationState.COMPLETED) {
                item.onFailure(op);
                if (item.isFailureTerminal()) {
                    Throwable throwable = op.getThrowable();
                    throw throwable != null ? throwable
                            : new OperationException(op.getThreadDescription() + " ended "
                                    + op.getState());
                }
            }
        }
    }
}
