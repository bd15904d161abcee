/*
 * Implements IJson with Gson. A compact Gson instance handles parsing and toJson, and a
 * pretty-printing instance serves toJsonFormat. Both are built once in the constructor, and the
 * static instance is the one JsonModule hands out.
 */
package com.ralbetec.jalnoren.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralbetec.jalnoren.base.modules.IJson;

import java.lang.reflect.Type;

public final class GsonJsonImpl implements IJson {

    public static GsonJsonImpl instance = new GsonJsonImpl();

    public Gson gson;
    public Gson prettyGson;

    public GsonJsonImpl() {
        gson = new Gson();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        prettyGson = gsonBuilder.create();
    }

    @Override
    public <T> T fromJson(String json, Class<T> clazz) {
        // When String is requested, the input text is returned unchanged instead of being parsed
        // as a JSON string value, so "{\"a\":1}" comes back as that same text.
        if (clazz == String.class) {
            return (T) json;
        }
        return gson.fromJson(json, clazz);
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public String toJsonFormat(Object src) {
        // Same serialisation as toJson, but with line breaks and indentation.
        return prettyGson.toJson(src);
    }
}
