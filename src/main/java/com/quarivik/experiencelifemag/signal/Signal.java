package com.quarivik.experiencelifemag.signal;

/**
 * The listener's view of a signal: handlers can be added and removed, but only the owner (through
 * {@link SignalFactory.SignalImpl}) can dispatch.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * Adds a handler that is removed after the first dispatch it receives.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
