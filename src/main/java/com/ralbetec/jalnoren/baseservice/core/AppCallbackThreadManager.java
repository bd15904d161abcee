/*
 * Runs callbacks one at a time on a single background looper thread named
 * "AppModuleManager_Callback". The shared instance creates that thread when the class loads, and
 * the thread is recreated later if it has died. Every post first checks the thread, then queues a
 * wrapper that prints and swallows any exception from the task. If checking or queuing throws, the
 * task is handed to ThreadManager.runComputation instead, so it still runs, but no longer in order
 * with the other posted tasks.
 */
package com.ralbetec.jalnoren.baseservice.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public class AppCallbackThreadManager {
    private static final String TAG = "AppCallbackThreadManager";
    /**
     * Built when the class is first loaded, so the callback thread starts at that moment rather
     * than on the first post.
     */
    private static AppCallbackThreadManager INSTANCE = new AppCallbackThreadManager();
    private Handler handler;
    private HandlerThread handlerThread;

    public static AppCallbackThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The constructor is public, so any extra instance gets its own thread, while still sharing
     * the class-level lock in ensureThreadState.
     */
    public AppCallbackThreadManager() {
        try {
            ensureThreadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the thread and its Handler when none exists yet or the old thread is no longer
     * alive. The check is repeated under the class lock so that two racing callers create only one
     * thread.
     */
    private void ensureThreadState() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            synchronized (AppCallbackThreadManager.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    handlerThread = new HandlerThread("AppModuleManager_Callback");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }

        }
    }

    public void post(final Runnable runnable) {
        try {
            ensureThreadState();
            // All tasks share one looper, so they run in the order they were posted and never
            // overlap.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Fallback when the thread or Handler could not be used; the task is wrapped the same
            // way, so its exceptions are still swallowed.
            ThreadManager.runComputation(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
