/*
 * Registers the Gson-based JSON implementation as the module "BBJson". getModuleImpl returns the
 * shared GsonJsonImpl, and every other method reports fixed metadata. The version code comes from
 * JsonVersion, while the version name is the literal "2.0.0", so each must be updated on its own.
 * The module has no dependencies and no host channel, and release does nothing.
 */
package com.ralbetec.jalnoren.json;

import com.ralbetec.jalnoren.base.BBModule;

/**
 * Json 代理 module
 */
final public class JsonModule extends BBModule {
    @Override
    public boolean isNecessary() {
        // Reports the module as not necessary.
        return false;
    }

    @Override
    public Object getModuleImpl() {
        return GsonJsonImpl.instance;
    }

    @Override
    public int getVersionCode() {
        return JsonVersion.VERSION_CODE;
    }

    @Override
    public String getVersionName() {
        return "2.0.0";
    }

    @Override
    public String getModuleName() {
        return "BBJson";
    }

    @Override
    public String desc() {
        return "Json代理组件";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getHostChannel() {
        return null;
    }

    @Override
    public void setHostChannel(String hostChannel) {
    }

    @Override
    public void release() {
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

}
