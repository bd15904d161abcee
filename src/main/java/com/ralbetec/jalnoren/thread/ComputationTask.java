/*
 * Wraps a Runnable as an ObservableTask that runs it on RxJava's computation scheduler, optionally
 * after a delay. The constructors only build the chain; nothing runs until start() subscribes to
 * it.
 */
package com.ralbetec.jalnoren.thread;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ComputationTask extends ObservableTask<String> {
    public ComputationTask(Runnable task) {
        // A zero-millisecond offset, so the task runs without waiting.
        setObservable(createDelayedObservable(task, 0, TimeUnit.MILLISECONDS));
    }

    public ComputationTask(Runnable task, long timeOffset, TimeUnit timeUnit) {
        setObservable(createDelayedObservable(task, timeOffset, timeUnit));
    }

    public final Observable<String> createDelayedObservable(final Runnable task, long timeOffset, TimeUnit timeUnit) {
        // A single "" item is moved to computation threads, delayed, and then mapped by running
        // the task. The map returns null, so the task emits one null value and completes.
        return Observable.just("")
                .observeOn(Schedulers.computation())
                .delay(timeOffset, timeUnit)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // A null task is allowed: the chain still emits and completes, with
                        // nothing run.
                        if (task != null) {
                            task.run();
                        }
                        return null;
                    }
                });
    }
}
