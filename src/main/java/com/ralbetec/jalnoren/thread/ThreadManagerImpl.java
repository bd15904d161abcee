/*
 * Implements IThreadManager by building one of the Rx-backed tasks and starting it at once. Each
 * method returns the SubscriptionDisposable that can cancel work that is pending or still running.
 * The shared instance is handed out by ThreadManagerModule.
 */
package com.ralbetec.jalnoren.thread;

import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.util.concurrent.TimeUnit;

public class ThreadManagerImpl implements IThreadManager {
    public static ThreadManagerImpl instance = new ThreadManagerImpl();

    @Override
    public TaskDisposable delay(Runnable task, long timeOffset, TimeUnit timeUnit) {
        // Delayed work goes through IoDelayTask; plain run uses IoTask with no delay.
        return new IoDelayTask(task, timeOffset, timeUnit).start();
    }

    @Override
    public TaskDisposable delayComputation(Runnable task, long timeOffset, TimeUnit timeUnit) {
        // Both computation variants use ComputationTask; the undelayed one passes an offset of 0
        // ms.
        return new ComputationTask(task, timeOffset, timeUnit).start();
    }

    @Override
    public TaskDisposable run(Runnable task) {
        return new IoTask(task).start();
    }

    @Override
    public TaskDisposable runComputation(Runnable task) {
        return new ComputationTask(task).start();
    }


}
