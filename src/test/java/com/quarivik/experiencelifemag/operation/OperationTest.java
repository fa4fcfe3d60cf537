/*
 * Checks Operation's life cycle through a minimal subclass: start hands doWork to the given
 * executor, the state ends COMPLETED or FAILED with doWork's throwable, the work-done signal fires
 * once, and a second start is refused without running the work again. INLINE and TestOperation are
 * public so OperationListTest and ArticleOperationsTest reuse them.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class OperationTest {

    /** Runs the work on the calling thread, so an operation has ended when start returns. */
    public static final BackgroundExecutor INLINE = new BackgroundExecutor() {
        @Override
        public void execute(Runnable r) {
            r.run();
        }
    };

    /**
     * Counts doWork calls in the package-visible _runs so tests can check how often the work ran,
     * and throws the given failure when one is set.
     */
    public static class TestOperation extends Operation<OperationProgress> {
        private final Throwable _failure;
        int _runs = 0;

        public TestOperation(Throwable failure) {
            super(false);
            _failure = failure;
        }

        @Override
        protected void doWork() throws Throwable {
            _runs++;
            if (_failure != null) {
                throw _failure;
            }
        }
    }

    @Test
    public void completesAndSignalsWorkDoneOnce() throws Exception {
        final TestOperation op = new TestOperation(null);
        final int[] signals = {0};
        // The handler asserts the state is already COMPLETED when it runs, so the signal must be
        // dispatched after the state is set.
        op.getWorkDoneSignal().add(new Signal.Handler<Operation<OperationProgress>>() {
            @Override
            public void onDispatch(Operation<OperationProgress> data) {
                assertSame(op, data);
                assertEquals(OperationState.COMPLETED, data.getState());
                signals[0]++;
            }
        });

        op.start(INLINE);
        // The operation has already ended under INLINE, so this checks that waiting on a finished
        // operation returns.
        op.waitForCompletion();

        assertEquals(OperationState.COMPLETED, op.getState());
        assertNull(op.getThrowable());
        assertEquals(1, signals[0]);
        assertEquals(1, op._runs);
    }

    @Test
    public void failsWithTheThrowableOfDoWork() throws Exception {
        Exception failure = new Exception("boom");
        TestOperation op = new TestOperation(failure);

        op.start(INLINE);

        assertEquals(OperationState.FAILED, op.getState());
        assertSame(failure, op.getThrowable());
    }

    @Test
    public void secondStartThrowsAndDoesNotRunAgain() throws Exception {
        TestOperation op = new TestOperation(null);
        op.start(INLINE);
        try {
            op.start(INLINE);
            fail("expected DoubleStartException");
        } catch (Operation.DoubleStartException expected) {
        }
        // Resuming after the refused second start must not run doWork again, so _runs stays at 1.
        op.resume();
        assertEquals(1, op._runs);
    }
}
