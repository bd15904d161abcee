/*
 * Base class for managers that run posted tasks one after another on a single background looper
 * thread, named by the subclass through getThreadTag. The thread is created in the constructor and
 * recreated if it has died. Exceptions thrown by tasks are printed and swallowed. If the thread or
 * Handler cannot be used, the task goes to ThreadManager.runComputation and runs outside the
 * serial order.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public abstract class HandlerThreadManager {
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Called from this constructor before subclass fields are initialised, so the returned name
     * must not depend on subclass instance state.
     */
    protected abstract String getThreadTag();

    public HandlerThreadManager() {
        try {
            ensureThreadState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureThreadState() {
        if (handlerThread == null || !handlerThread.isAlive()) {
            // The lock is HandlerThreadManager.class, shared by every subclass instance, so thread
            // creation is serialised across all managers.
            synchronized (HandlerThreadManager.class) {
                if (handlerThread == null || !handlerThread.isAlive()) {
                    handlerThread = new HandlerThread(getThreadTag());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }

        }
    }

    public void post(final Runnable runnable) {
        try {
            ensureThreadState();
            // Tasks run on the looper in the order they were posted, never in parallel.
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
            // Fallback path; the same wrapper swallows the task's exceptions.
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
