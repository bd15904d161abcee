/*
 * Converts between JSON text and objects; JsonUtil looks up its implementation.
 */
package com.ralbetec.jalnoren.base.modules;

import java.lang.reflect.Type;

public interface IJson {
    <T> T fromJson(String json, Class<T> clazz);

    <T> T fromJson(String json, Type typeOfT);

    String toJson(Object src);

    String toJsonFormat(Object src);
}
