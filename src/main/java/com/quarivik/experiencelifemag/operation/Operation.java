package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.operation.exceptions.OperationException;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.ModificationKey;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.util.concurrent.CountDownLatch;

/**
 * A unit of background work. It is started once, runs {@link #doWork()} on an executor and ends
 * COMPLETED, FAILED (with {@link #getThrowable()}) or CANCELLED; then its owner hears of it and
 * the work-done signal is dispatched with the operation.
 *
 * A state-changing operation carries a {@link ModificationKey} ({@code _key}) that it presents to
 * change model state; its owner accepts the key while the operation is its current one.
 *
 * @param <T> the progress type
 */
public abstract class Operation<T> {

    /**
     * Thrown when an operation that has already been started is started again.
     */
    public static class DoubleStartException extends OperationException {
        public DoubleStartException(String message) {
            super(message);
        }
    }

    protected ModificationKey _key;
    protected boolean _isCancelable = false;
    protected boolean _isPausable = false;

    private final boolean _isStateChanging;
    private final SignalFactory.SignalImpl<Operation<T>> _workDoneSignal =
            new SignalFactory.SignalImpl<Operation<T>>();
    private final CountDownLatch _done = new CountDownLatch(1);
    private OperationOwner _owner;
    private volatile OperationState _state = OperationState.PENDING;
    private volatile Throwable _throwable;
    private volatile T _progress;
    private volatile boolean _cancelRequested = false;

    protected Operation(boolean isStateChanging) {
        _isStateChanging = isStateChanging;
        if (isStateChanging) {
            _key = new ModificationKey();
        }
    }

    protected abstract void doWork() throws Throwable;

    /**
     * Names the worker thread while doWork runs.
     */
    public String getThreadDescription() {
        return getClass().getSimpleName();
    }

    public boolean isStateChanging() {
        return _isStateChanging;
    }

    /**
     * Sets the owner that is told when this operation starts and ends; call it before start.
     */
    public void setOwner(OperationOwner owner) {
        _owner = owner;
    }

    /**
     * Starts the operation on the application's background executor.
     */
    public void start() throws DoubleStartException {
        start(MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class));
    }

    public void start(BackgroundExecutor executor) throws DoubleStartException {
        synchronized (this) {
            if (_state != OperationState.PENDING) {
                throw new DoubleStartException(getThreadDescription() + " was already started ("
                        + _state + ")");
            }
            _state = OperationState.RUNNING;
        }
        if (_owner != null) {
            _owner.registerOperation(this);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runWork();
            }
        });
    }

    /**
     * Starts the operation if it has not been started, or resumes it when paused; otherwise does
     * nothing.
     */
    public void resume() {
        synchronized (this) {
            if (_state == OperationState.PAUSED) {
                _state = OperationState.RUNNING;
                notifyAll();
                return;
            }
            if (_state != OperationState.PENDING) {
                return;
            }
        }
        try {
            start();
        } catch (DoubleStartException e) {
            // started by another thread in the meantime
        }
    }

    /**
     * Pauses a running pausable operation at its next {@link #checkForInterruption()}.
     */
    public synchronized void pause() {
        if (_isPausable && _state == OperationState.RUNNING) {
            _state = OperationState.PAUSED;
        }
    }

    /**
     * Cancels a cancelable operation: one not yet started ends CANCELLED at once, a running one at
     * its next {@link #checkForInterruption()}.
     */
    public void cancel() {
        boolean notStarted;
        synchronized (this) {
            if (!_isCancelable || _done.getCount() == 0 || _cancelRequested) {
                return;
            }
            _cancelRequested = true;
            notStarted = _state == OperationState.PENDING;
            if (notStarted) {
                // no start from now on
                _state = OperationState.CANCELLED;
            }
            notifyAll();
        }
        if (notStarted) {
            finish(null);
        }
    }

    /**
     * Called by doWork between steps: throws an OperationException once the operation is
     * cancelled and blocks while it is paused.
     */
    protected void checkForInterruption() throws OperationException, InterruptedException {
        synchronized (this) {
            while (_state == OperationState.PAUSED && !_cancelRequested) {
                wait();
            }
            if (_cancelRequested) {
                throw new OperationException(getThreadDescription() + " was cancelled");
            }
        }
    }

    /**
     * Blocks until the operation has ended.
     *
     * @throws OperationException when the operation has not been started, as it would never end
     */
    public void waitForCompletion() throws InterruptedException, OperationException {
        if (_state == OperationState.PENDING) {
            throw new OperationException(getThreadDescription() + " was not started");
        }
        _done.await();
    }

    /**
     * Starts the operation when it has not been started, waits for it to end and tells whether it
     * completed; one that did not is logged.
     */
    public boolean runToCompletion() throws InterruptedException, OperationException {
        resume();
        waitForCompletion();
        if (_state != OperationState.COMPLETED) {
            DpsLog.w(DpsLogCategory.MODEL, _throwable, "%s ended %s", getThreadDescription(), _state);
        }
        return _state == OperationState.COMPLETED;
    }

    public OperationState getState() {
        return _state;
    }

    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<T>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    public T getProgress() {
        return _progress;
    }

    protected void setProgress(T progress) {
        _progress = progress;
    }

    private void runWork() {
        Thread thread = Thread.currentThread();
        String threadName = thread.getName();
        thread.setName(threadName + " " + getThreadDescription());
        Throwable failure = null;
        try {
            checkForInterruption();
            doWork();
        } catch (Throwable t) {
            failure = t;
        } finally {
            thread.setName(threadName);
        }
        finish(failure);
    }

    private void finish(Throwable failure) {
        synchronized (this) {
            if (_cancelRequested && (failure != null || _state == OperationState.CANCELLED)) {
                _state = OperationState.CANCELLED;
            } else if (failure != null) {
                _throwable = failure;
                _state = OperationState.FAILED;
            } else {
                _state = OperationState.COMPLETED;
            }
            notifyAll();
        }
        if (_owner != null) {
            _owner.operationComplete(this);
        }
        _done.countDown();
        _workDoneSignal.dispatch(this);
    }
}
