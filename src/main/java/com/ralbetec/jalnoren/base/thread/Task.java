package com.ralbetec.jalnoren.base.thread;

import java.util.concurrent.TimeUnit;

/**
 * A chain of work that runs when started. Thread types for observeOn: 1 io, 2 computation,
 * 3 a new thread, 5 the main thread.
 */
public abstract class Task<T> {
    public abstract TaskDisposable start();

    public abstract Task<T> delay(long timeOffset, TimeUnit timeUnit);

    public abstract <R> Task<R> map(TaskFunc<T, R> func);

    public abstract Task<T> observeOn(int threadType);
}
