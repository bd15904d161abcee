/*
 * Registers the Rx-based thread manager as the module "SDK_ThreadManager". getModuleImpl returns
 * the shared ThreadManagerImpl, and the rest is fixed metadata: the version code comes from
 * ThreadVersion and the version name is "2.2.0". Unlike JsonModule, it does not override
 * isNecessary, so it keeps BBModule's behaviour for that method.
 */
package com.ralbetec.jalnoren.thread;

import com.ralbetec.jalnoren.base.BBModule;

/**
 * 线程管理模块
 */
public class ThreadManagerModule extends BBModule {

    @Override
    public String getModuleName() {
        return "SDK_ThreadManager";
    }

    @Override
    public String desc() {
        return "线程管理组件";
    }

    @Override
    public int getVersionCode() {
        return ThreadVersion.VERSION_CODE;
    }

    @Override
    public String getVersionName() {
        return "2.2.0";
    }

    @Override
    public Object getModuleImpl() {
        return ThreadManagerImpl.instance;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public void release() {

    }
}
