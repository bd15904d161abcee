/*
 * Runs or delays tasks, either plain or on computation threads. Each call returns a TaskDisposable
 * through which the task can be cancelled.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.util.concurrent.TimeUnit;

public interface IThreadManager {
    TaskDisposable delay(Runnable task, long timeOffset, TimeUnit timeUnit);

    TaskDisposable delayComputation(Runnable task, long timeOffset, TimeUnit timeUnit);

    TaskDisposable run(Runnable task);

    TaskDisposable runComputation(Runnable task);
}
