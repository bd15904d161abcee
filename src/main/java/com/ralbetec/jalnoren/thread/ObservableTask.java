/*
 * Implements Task on top of RxJava 1 Observables. delay, map and observeOn each wrap a new derived
 * observable in a new ObservableTask and leave this task unchanged. start() subscribes through
 * SubscriptionDisposable, which is what actually runs the chain. Until setObservable is called the
 * task is empty, and start, delay and map then return null, so chains built on an empty task need
 * null checks.
 */
package com.ralbetec.jalnoren.thread;

import com.ralbetec.jalnoren.base.thread.Task;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;
import com.ralbetec.jalnoren.base.thread.TaskFunc;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;

public class ObservableTask<T> extends Task<T> {
    public Observable<T> observable;

    public ObservableTask() {
    }

    public ObservableTask(Observable<T> observable) {
        setObservable(observable);
    }

    public void setObservable(Observable<T> observable) {
        this.observable = observable;
    }

    @Override
    public TaskDisposable start() {
        if (observable == null) {
            return null;
        }
        // Each call subscribes again, so calling start twice runs the chain twice.
        return new SubscriptionDisposable<>(observable);
    }

    @Override
    public Task<T> delay(long timeOffset, TimeUnit timeUnit) {
        if (observable == null) {
            return null;
        }
        return new ObservableTask<T>(observable.delay(timeOffset, timeUnit));
    }

    @Override
    public <R> Task<R> map(final TaskFunc<T, R> func) {
        if (observable == null || func == null) {
            return null;
        }
        // Adapts the Task-level TaskFunc to Rx's Func1, so mapping happens inside the Rx chain on
        // whatever thread emits.
        return new ObservableTask<R>(observable.map(new Func1<T, R>() {
            @Override
            public R call(T t) {
                return func.call(t);
            }
        }));
    }

    @Override
    public Task<T> observeOn(int threadType) {
        if (observable == null) {
            return null;
        }
        // An unknown thread type makes this call do nothing; for example, type 4 returns this same
        // task with its current scheduling.
        Scheduler scheduler = ThreadSchedulers.getScheduler(threadType);
        if (scheduler == null) {
            return this;
        }
        return new ObservableTask<T>(observable.observeOn(scheduler));
    }


}
