/*
 * Checks how OperationList walks its items in order: items that report no work are skipped, the
 * rest are submitted, a failure is reported back to its item, and the list stops or goes on
 * depending on whether that failure is terminal. Items log their name to _ran when submitted and
 * to _failures when told of a failure; JUnit makes a new test instance per test, so both lists
 * start empty each time. The inline executor makes each operation and the list itself finish
 * inside start.
 */
package com.quarivik.experiencelifemag.operation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class OperationListTest {

    private final List<String> _ran = new ArrayList<String>();
    private final List<String> _failures = new ArrayList<String>();

    /**
     * Builds an item whose submitted operation has already ended when it is returned, failed with
     * failure when that is non-null.
     */
    private OperationList.OperationListItem item(final String name, final boolean needed,
            final Throwable failure, final boolean terminal) {
        return new OperationList.OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return needed;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                _ran.add(name);
                Operation<OperationProgress> op = new OperationTest.TestOperation(failure);
                op.start(OperationTest.INLINE);
                return op;
            }

            @Override
            public void onFailure(Operation<?> op) {
                _failures.add(name);
            }

            @Override
            public boolean isFailureTerminal() {
                return terminal;
            }
        };
    }

    /**
     * Starting with INLINE means the list has run all its items by the time this returns, so tests
     * assert on it at once.
     */
    private OperationList list(final OperationList.OperationListItem... items) throws Exception {
        OperationList list = new OperationList() {
            @Override
            protected OperationListItem[] getItems() {
                return items;
            }
        };
        list.start(OperationTest.INLINE);
        return list;
    }

    @Test
    public void terminalFailureEndsTheList() throws Exception {
        Exception failure = new Exception("step failed");
        OperationList list = list(item("a", true, null, true), item("b", true, failure, true),
                item("c", true, null, true));

        // The second item fails terminally, so the list ends FAILED with that item's throwable and
        // "c" is never submitted.
        assertEquals(OperationState.FAILED, list.getState());
        assertSame(failure, list.getThrowable());
        assertEquals("[a, b]", _ran.toString());
        assertEquals("[b]", _failures.toString());
    }

    @Test
    public void nonTerminalFailureLetsTheListContinue() throws Exception {
        OperationList list = list(item("a", true, new Exception("ignored"), false),
                item("b", true, null, true));

        // A non-terminal failure still reaches onFailure, yet the list goes on to "b" and
        // completes.
        assertEquals(OperationState.COMPLETED, list.getState());
        assertEquals("[a, b]", _ran.toString());
        assertEquals("[a]", _failures.toString());
    }

    @Test
    public void itemsNotNeedingWorkAreSkipped() throws Exception {
        OperationList list = list(item("a", false, new Exception("never run"), true),
                item("b", true, null, true));

        assertEquals(OperationState.COMPLETED, list.getState());
        // Item "a" reports no work, so submitOperation is never called and its failure never
        // surfaces.
        assertEquals("[b]", _ran.toString());
    }
}
