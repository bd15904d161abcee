/*
 * Translates the integer thread-type codes used by ObservableTask.observeOn into RxJava
 * schedulers.
 */
package com.ralbetec.jalnoren.thread;

import java.util.HashMap;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ThreadSchedulers {
    private static HashMap<Integer, Scheduler> schedulerHashMap = new HashMap<>();


    public static Scheduler getScheduler(int type) {
        // 1 is io, 2 is computation, 3 is a new thread and 5 is the Android main thread. Any other
        // code, including 4, gives null, which observeOn treats as leaving scheduling unchanged.
        switch (type) {
            case 1:
                return Schedulers.io();
            case 2:
                return Schedulers.computation();
            case 3:
                return Schedulers.newThread();
            case 5:
                return AndroidSchedulers.mainThread();
        }
        return null;
    }
}
