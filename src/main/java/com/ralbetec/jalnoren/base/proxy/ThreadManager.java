package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.util.concurrent.TimeUnit;

/**
 * Reaches the thread manager registered as the module "SDK_ThreadManager".
 */
public class ThreadManager {
    private static IThreadManager impl() {
        return (IThreadManager) BBHelper.getModuleImpl("SDK_ThreadManager");
    }

    public static TaskDisposable run(Runnable task) {
        return impl().run(task);
    }

    public static TaskDisposable delay(Runnable task, long timeOffset, TimeUnit timeUnit) {
        return impl().delay(task, timeOffset, timeUnit);
    }

    public static TaskDisposable runComputation(Runnable task) {
        return impl().runComputation(task);
    }

    public static TaskDisposable delayComputation(Runnable task, long timeOffset, TimeUnit timeUnit) {
        return impl().delayComputation(task, timeOffset, timeUnit);
    }
}
