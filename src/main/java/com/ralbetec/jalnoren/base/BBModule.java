package com.ralbetec.jalnoren.base;

/**
 * An SDK module: a named component whose implementation is registered with BBHelper and reached
 * through the proxies in base.proxy.
 */
public abstract class BBModule {
    public abstract String getModuleName();

    public abstract String desc();

    public abstract int getVersionCode();

    public abstract String getVersionName();

    public abstract Object getModuleImpl();

    public abstract String[] listDependencies();

    public abstract void release();

    public boolean isNecessary() {
        return true;
    }

    public boolean isDebug() {
        return BBHelper.isDebugApp();
    }

    public String getHostChannel() {
        return null;
    }

    public void setHostChannel(String hostChannel) {
    }
}
