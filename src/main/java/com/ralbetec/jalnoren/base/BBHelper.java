package com.ralbetec.jalnoren.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered SDK modules by name and whether the host app is a debug build.
 */
public class BBHelper {
    private static final Map<String, BBModule> modules = new HashMap<>();
    private static boolean debugApp;

    public static void init(boolean isDebugApp, BBModule... sdkModules) {
        debugApp = isDebugApp;
        for (BBModule module : sdkModules) {
            modules.put(module.getModuleName(), module);
        }
    }

    public static Object getModuleImpl(String moduleName) {
        BBModule module = modules.get(moduleName);
        return module == null ? null : module.getModuleImpl();
    }

    public static boolean isDebugApp() {
        return debugApp;
    }
}
