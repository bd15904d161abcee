/*
 * Static entry to the thread manager module: each call looks it up in BBHelper and forwards to run
 * or runComputation, returning the task's TaskDisposable.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

/**
 * Reaches the thread manager registered as the module "SDK_ThreadManager".
 */
public class ThreadManager {
    /**
     * Null when the module isn't registered, and then run and runComputation throw
     * NullPointerException.
     */
    private static IThreadManager impl() {
        return (IThreadManager) BBHelper.getModuleImpl("SDK_ThreadManager");
    }

    public static TaskDisposable run(Runnable task) {
        return impl().run(task);
    }

    public static TaskDisposable runComputation(Runnable task) {
        return impl().runComputation(task);
    }
}
