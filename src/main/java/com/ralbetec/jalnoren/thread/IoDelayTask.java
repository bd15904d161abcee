/*
 * Wraps a Runnable as an ObservableTask whose chain hands a single item to Schedulers.io(), delays
 * it, and then runs the task. Only a delayed constructor exists; ThreadManagerImpl.delay uses it.
 */
package com.ralbetec.jalnoren.thread;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IoDelayTask extends ObservableTask<String> {
    public IoDelayTask(Runnable task, long timeOffset, TimeUnit timeUnit) {
        setObservable(createDelayedObservable(task, timeOffset, timeUnit));
    }

    public final Observable<String> createDelayedObservable(final Runnable task, long timeOffset, TimeUnit timeUnit) {
        // Nothing happens until start() subscribes. The map runs the task and emits null, which
        // subscribers ignore.
        return Observable.just("")
                .observeOn(Schedulers.io())
                .delay(timeOffset, timeUnit, Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // A null task gives a chain that completes without running anything.
                        if (task != null) {
                            task.run();
                        }
                        return null;
                    }
                });
    }
}
