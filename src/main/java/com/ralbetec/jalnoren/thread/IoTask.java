/*
 * Wraps a Runnable as an ObservableTask that runs it once, with no delay, after a single "" item
 * is handed to the io scheduler. ThreadManagerImpl.run uses it.
 */
package com.ralbetec.jalnoren.thread;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IoTask extends ObservableTask<String> {
    public IoTask(Runnable task) {
        setObservable(createObservable(task));
    }

    public final Observable<String> createObservable(final Runnable task) {
        // The map runs the task and returns null; a null task is skipped, and the chain still
        // completes.
        return Observable.just("")
                .observeOn(Schedulers.io()).map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        if (task != null) {
                            task.run();
                        }
                        return null;
                    }
                });
    }
}
