/*
 * Keeps one shared registry of app modules keyed by name and passes each lifecycle hook to every
 * module. A LinkedHashMap keeps registration order, so the modules are called in the order they
 * registered. Registering a second module under a name that is already taken replaces the first
 * module but keeps its position. Each hook is a plain loop, so an exception thrown by one module
 * ends that loop and the later modules miss that call.
 */
package com.ralbetec.jalnoren.baseservice;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.AppModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the app modules by name, in registration order, and the dispatch of the app's hooks
 * to every one of them.
 */
public class AppModuleManager {
    private static final AppModuleManager instance = new AppModuleManager();
    /**
     * Insertion-ordered, so getModuleNames and every hook follow registration order.
     */
    private final Map<String, AppModule<?>> modules = new LinkedHashMap<>();

    public static AppModuleManager get() {
        return instance;
    }

    public void register(AppModule<?> module) {
        modules.put(module.getModuleName(), module);
    }

    /**
     * Returns a copy, so callers can change the list without touching the registry.
     */
    public List<String> getModuleNames() {
        return new ArrayList<>(modules.keySet());
    }

    public Object getModuleImpl(String moduleName) {
        AppModule<?> module = modules.get(moduleName);
        // Gives null for an unknown name; otherwise whatever the module's getImpl returns, which
        // may itself be null.
        return module == null ? null : module.getImpl();
    }

    public void onApplicationCreate() {
        for (AppModule<?> module : modules.values()) {
            module.onApplicationCreate();
        }
    }

    public void afterSDKInit() {
        for (AppModule<?> module : modules.values()) {
            module.afterSDKInit();
        }
    }

    public void onHomePageCreate() {
        for (AppModule<?> module : modules.values()) {
            module.onHomePageCreate();
        }
    }

    public void onHomePageResume() {
        for (AppModule<?> module : modules.values()) {
            module.onHomePageResume();
        }
    }

    public void onActivityPaused(Activity activity) {
        for (AppModule<?> module : modules.values()) {
            module.onActivityPaused(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        for (AppModule<?> module : modules.values()) {
            module.onActivityResumed(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        for (AppModule<?> module : modules.values()) {
            module.onActivityDestroyed(activity);
        }
    }

    /**
     * Every module sees every result, so each one has to check requestCode itself to ignore
     * results it didn't ask for.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AppModule<?> module : modules.values()) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
