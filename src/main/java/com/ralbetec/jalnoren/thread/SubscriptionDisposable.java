/*
 * Subscribes as soon as it is constructed, which starts the wrapped observable, and exposes that
 * subscription as a TaskDisposable so the caller can cancel the work. Emitted values are ignored.
 * Completion or an error unsubscribes and clears the field, and errors are also logged through
 * LogUtil.
 */
package com.ralbetec.jalnoren.thread;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SubscriptionDisposable<T> implements TaskDisposable {
    public Subscription subscription;

    public SubscriptionDisposable(Observable<T> observable) {
        // The field is assigned only after subscribe returns. If the observable finishes
        // synchronously, onCompleted sees null and skips unsubscribing, and the field then holds
        // the finished subscription.
        subscription = observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                try {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                        subscription = null;
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                try {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                        subscription = null;
                    }
                } catch (Exception e1) {
                }
                // The error is logged even when the unsubscribe step fails.
                LogUtil.e(e);
            }

            @Override
            public void onNext(T t) {

            }
        });
    }

    @Override
    public void cancel() {
        try {
            // Repeated calls do nothing: after the first call, or after completion, the field is
            // null or already unsubscribed. Exceptions from unsubscribe are swallowed.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
                subscription = null;
            }
        } catch (Exception e) {
        }
    }
}
