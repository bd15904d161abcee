/*
 * Static JSON helpers that look up the BBJson module's implementation on every call and forward to
 * it.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.modules.IJson;

import java.lang.reflect.Type;

/**
 * Reaches the JSON implementation registered as the module "BBJson".
 */
public class JsonUtil {
    /**
     * If no module named BBJson was passed to BBHelper.init, this gives null and each helper
     * throws NullPointerException.
     */
    private static IJson impl() {
        return (IJson) BBHelper.getModuleImpl("BBJson");
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return impl().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return impl().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return impl().toJson(src);
    }
}
