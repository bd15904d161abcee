package com.jalnoren.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An app module (plugin) registered with AppModuleManager under its name. The hooks are called by
 * the app as it starts and as its activities change; their defaults do nothing.
 */
public abstract class AppModule<T> {
    protected final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public abstract String getModuleName();

    public abstract String desc();

    protected abstract T getModuleImpl();

    /**
     * The implementation that the module's Pao hands its callers.
     */
    public final T getImpl() {
        return getModuleImpl();
    }

    public void onApplicationCreate() {
    }

    public void afterSDKInit() {
    }

    public void onHomePageCreate() {
    }

    public void onHomePageResume() {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
