package com.quarivik.experiencelifemag.signal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * The owner's side of a signal. Handlers run synchronously on the dispatching thread, in the
     * order they were added; a dispatch works on a snapshot, so handlers may add or remove
     * handlers while it runs.
     */
    public static class SignalImpl<T> implements Signal<T> {

        // handler -> true when it is to be removed after its first dispatch
        private final Map<Handler<T>, Boolean> _handlers = new LinkedHashMap<Handler<T>, Boolean>();

        @Override
        public synchronized void add(Handler<T> handler) {
            _handlers.put(handler, false);
        }

        @Override
        public synchronized void addOnce(Handler<T> handler) {
            _handlers.put(handler, true);
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T data) {
            List<Handler<T>> snapshot;
            synchronized (this) {
                snapshot = new ArrayList<Handler<T>>(_handlers.keySet());
            }
            for (Handler<T> handler : snapshot) {
                synchronized (this) {
                    Boolean once = _handlers.get(handler);
                    if (once == null) {
                        // removed by an earlier handler of this dispatch
                        continue;
                    }
                    if (once) {
                        _handlers.remove(handler);
                    }
                }
                handler.onDispatch(data);
            }
        }
    }
}
