/*
 * One shared bus built on an RxJava PublishSubject: post pushes events, and toObservable hands
 * them to subscribers. Tagged posts are wrapped in TaggedEvent and filtered out of toObservable,
 * so no subscriber made through it receives them.
 */
package com.ralbetec.jalnoren.utils;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * An event bus: untagged posted events reach the subscribers of toObservable.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();
    /**
     * SerializedSubject lets several threads post at once; PublishSubject gives each subscriber
     * only the events posted after it subscribed.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus get() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void post(String tag, Object event) {
        bus.onNext(new TaggedEvent(tag, event));
    }

    public Observable<Object> toObservable() {
        return bus.filter(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object event) {
                return !(event instanceof TaggedEvent);
            }
        });
    }

    private static class TaggedEvent {
        final String tag;
        final Object event;

        TaggedEvent(String tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
