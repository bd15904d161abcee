/*
 * Base of the handlers that RouteManager finds by name. route is the entry point. It calls handle,
 * which a subclass overrides and must start by calling super so the request is stored and the last
 * response cleared, then returns the response set during handle. The readers work on the stored
 * request and every reply method ends in sendResult, so they only make sense while handle runs. A
 * reply set after handle returns is cleared by the next request and never returned.
 * RouteManager.route is synchronized, so its calls do not overlap on this shared state.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.RouteRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named route handler. handle keeps the request, whose parameters the readers then read; each
 * reply (respond, finish, send*, callback*) sets the response that goes back to the game.
 */
public abstract class BaseRouteHandler {
    private final String name;
    /**
     * Null until the first request; the readers throw NullPointerException before then.
     */
    private RouteRequest request;
    private BBRouteResponse response;

    public BaseRouteHandler(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void handle(RouteRequest request) {
        this.request = request;
        // A handler that sets no reply thus returns null, which RouteManager turns into an empty
        // string.
        this.response = null;
    }

    public final BBRouteResponse route(RouteRequest request) {
        handle(request);
        return response;
    }

    // Readers

    public String getParam(String key) {
        return getParamOrDefault(key, "");
    }

    public String getParamOrDefault(String key, String defValue) {
        Object value = request.params.opt(key);
        // Absent keys and JSON null give the default; other values come back as text, e.g. 5 as
        // "5".
        return value == null || value == JSONObject.NULL ? defValue : value.toString();
    }

    public String getString(String key) {
        return getParam(key);
    }

    public String getString(String key, String defValue) {
        return getParamOrDefault(key, defValue);
    }

    public String getStringParam(String key) {
        return getParam(key);
    }

    /**
     * All the parameters as JSON text; "" when there are none.
     */
    public String getParamsString() {
        return request.params.length() == 0 ? "" : request.params.toString();
    }

    public int getInt(String key, int defValue) {
        // optInt converts numeric text and truncates decimals: "7" gives 7, 2.9 gives 2, and "abc"
        // gives the default.
        return request.params.optInt(key, defValue);
    }

    public int getIntParam(String key, int defValue) {
        return getInt(key, defValue);
    }

    public Integer getIntegerParam(String key) {
        // Null only when the key is absent. A present value that isn't a number, JSON null
        // included, gives 0.
        return request.params.has(key) ? getInt(key, 0) : null;
    }

    public long getLongParam(String key, long defValue) {
        return request.params.optLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return request.params.optBoolean(key, defValue);
    }

    public boolean getBooleanParam(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /**
     * The parameter as a JSON object, given as an object or as its text; null when it is neither.
     */
    public JSONObject getJsonObject(String key) {
        Object value = request.params.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        try {
            // Text that isn't a JSON object, and values of any other type, give null.
            return value instanceof String ? new JSONObject((String) value) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The parameter as a list of strings, given as an array or as its text; empty when absent.
     */
    public List<String> getListParam(String key) {
        List<String> list = new ArrayList<>();
        Object value = request.params.opt(key);
        try {
            // An absent key gives an empty list, and so does text that isn't a JSON array, through
            // the caught exception.
            JSONArray array = value instanceof JSONArray ? (JSONArray) value
                    : value instanceof String ? new JSONArray((String) value) : new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getPlatform() {
        return request.platform;
    }

    public Activity getActivity() {
        return App.get().getCurAct();
    }

    // Replies

    public void sendResult(BBRouteResponse result) {
        // Only the last reply counts: respond followed by finish returns what finish was given.
        response = result;
    }

    public void finish(BBRouteResponse result) {
        sendResult(result);
    }

    public void callback(BBRouteResponse result) {
        sendResult(result);
    }

    public void respond(String value) {
        sendResult(new BBRouteResponse(BBRouteResponse.SUCCESS, value, ""));
    }

    public void sendValue(Object value) {
        // String.valueOf turns null into "null" and true into "true". The value goes out as
        // success data with an empty message.
        respond(String.valueOf(value));
    }

    public void sendString(String value) {
        respond(value);
    }

    public void sendJson(String json) {
        respond(json);
    }

    /**
     * The user's info for a web page, as the account service gives it.
     */
    public void sendWebUserInfo(String userInfo, boolean encoded) {
        respond(userInfo);
    }

    public void sendBoolean(boolean value) {
        sendValue(value);
    }

    public void sendInt(int value) {
        sendValue(value);
    }

    public void sendLong(long value) {
        sendValue(value);
    }

    public void sendDouble(double value) {
        sendValue(value);
    }

    public void callbackString(String value) {
        respond(value);
    }

    public void callbackData(Object data) {
        sendValue(data);
    }

    public void callbackBoolean(boolean value) {
        sendValue(value);
    }

    public void callbackInt(int value) {
        sendValue(value);
    }

    public void callbackLong(long value) {
        sendValue(value);
    }
}
