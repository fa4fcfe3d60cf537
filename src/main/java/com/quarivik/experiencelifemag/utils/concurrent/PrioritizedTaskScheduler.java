package com.quarivik.experiencelifemag.utils.concurrent;

import java.util.HashSet;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Queues tasks by priority and runs at most a given number of them at a time on an executor.
 * Tasks run in ascending order of their priority (the one that compares smallest first); a null
 * priority comes after all others, and equal priorities run in the order they were scheduled.
 */
public class PrioritizedTaskScheduler<P extends Comparable<? super P>, T extends Runnable> {

    private final Executor _executor;
    private final int _maxRunning;
    private final PriorityQueue<Entry> _pending = new PriorityQueue<Entry>();
    private final Set<T> _running = new HashSet<T>();
    private long _sequence = 0;

    public PrioritizedTaskScheduler(Executor executor, int maxRunning) {
        _executor = executor;
        _maxRunning = maxRunning;
    }

    public synchronized void schedule(T task, P priority) {
        _pending.add(new Entry(task, priority, _sequence++));
        startNext();
    }

    /**
     * Drops every pending task and cancels the pending and running ones that are Futures.
     */
    public synchronized void cancelAll() {
        for (Entry entry : _pending) {
            cancel(entry._task);
        }
        _pending.clear();
        for (T task : _running) {
            cancel(task);
        }
    }

    private void cancel(T task) {
        if (task instanceof Future) {
            ((Future<?>) task).cancel(false);
        }
    }

    private synchronized void startNext() {
        while (_running.size() < _maxRunning && !_pending.isEmpty()) {
            final T task = _pending.poll()._task;
            _running.add(task);
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        synchronized (PrioritizedTaskScheduler.this) {
                            _running.remove(task);
                            startNext();
                        }
                    }
                }
            });
        }
    }

    private class Entry implements Comparable<Entry> {
        final T _task;
        final P _priority;
        final long _order;

        Entry(T task, P priority, long order) {
            _task = task;
            _priority = priority;
            _order = order;
        }

        @Override
        public int compareTo(Entry other) {
            int result;
            if (_priority == null || other._priority == null) {
                result = (_priority == null ? 1 : 0) - (other._priority == null ? 1 : 0);
            } else {
                result = _priority.compareTo(other._priority);
            }
            return result != 0 ? result : Long.compare(_order, other._order);
        }
    }
}
