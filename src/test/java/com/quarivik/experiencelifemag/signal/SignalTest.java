/*
 * Unit tests of a signal's handler list, where each handler appends "name:data" to one list so
 * that the order of calls can be checked. The first test shows the lifetimes of handlers: a plain
 * handler runs on every dispatch, an addOnce handler runs only on the first, and a handler removed
 * before dispatch never runs. The second test has a handler that adds and removes other handlers
 * while a dispatch is in progress.
 */
package com.quarivik.experiencelifemag.signal;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SignalTest {

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty
     * signal and an empty call list.
     */
    private final SignalFactory.SignalImpl<String> _signal = new SignalFactory().createSignal();
    private final List<String> _calls = new ArrayList<String>();

    private Signal.Handler<String> recorder(final String name) {
        return new Signal.Handler<String>() {
            @Override
            public void onDispatch(String data) {
                _calls.add(name + ":" + data);
            }
        };
    }

    @Test
    public void addAddOnceAndRemove() {
        Signal.Handler<String> always = recorder("always");
        Signal.Handler<String> removed = recorder("removed");
        _signal.add(always);
        _signal.addOnce(recorder("once"));
        _signal.add(removed);
        _signal.remove(removed);

        _signal.dispatch("a");
        _signal.dispatch("b");

        // Traced: dispatching "a" calls always and then once; dispatching "b" calls only always,
        // because once has gone and removed never ran.
        assertEquals(3, _calls.size());
        assertEquals("always:a", _calls.get(0));
        assertEquals("once:a", _calls.get(1));
        assertEquals("always:b", _calls.get(2));
    }

    @Test
    public void handlersChangingTheSignalDuringDispatch() {
        final Signal.Handler<String> late = recorder("late");
        final Signal.Handler<String> second = recorder("second");
        _signal.add(new Signal.Handler<String>() {
            @Override
            public void onDispatch(String data) {
                // Added during a dispatch: not called until the next one.
                _signal.add(late);
                // Removed during a dispatch before its turn: not called.
                _signal.remove(second);
            }
        });
        _signal.add(second);

        _signal.dispatch("a");
        // The first handler added late and removed second during this dispatch, and neither of
        // them ran.
        assertEquals(0, _calls.size());

        _signal.dispatch("b");
        // The first handler adds late again during "b", yet late is recorded only once.
        assertEquals(1, _calls.size());
        assertEquals("late:b", _calls.get(0));
    }
}
