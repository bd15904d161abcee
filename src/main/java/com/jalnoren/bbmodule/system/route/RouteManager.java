package com.jalnoren.bbmodule.system.route;

import com.jalnoren.bbmodule.system.route.bridge.BaseRouteHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The route registry: handlers by name, and the entry that the engine's native side calls with
 * each of the game's requests. The reply goes back as the call's return value; results that come
 * later reach the game through GameCallbackManager.
 */
public class RouteManager {
    private static final Map<String, BaseRouteHandler> handlers = new HashMap<>();

    public static void register(BaseRouteHandler handler) {
        handlers.put(handler.getName(), handler);
    }

    /**
     * Returns the reply as JSON, "" when the action sent none, or null for an unknown handler.
     */
    public static synchronized String route(String platform, String handlerName, String action, String paramsJson) {
        BaseRouteHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return null;
        }
        JSONObject params;
        try {
            params = paramsJson == null || paramsJson.isEmpty() ? new JSONObject() : new JSONObject(paramsJson);
        } catch (JSONException e) {
            return RouteResult.paramError().toJson();
        }
        BBRouteResponse response = handler.route(new RouteRequest(action, params, platform));
        return response == null ? "" : response.toJson();
    }
}
