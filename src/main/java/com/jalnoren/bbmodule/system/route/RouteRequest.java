package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * One request from the game: the action, its parameters and the platform (engine) that sent it.
 */
public class RouteRequest {
    public final String action;
    public final JSONObject params;
    public final String platform;

    public RouteRequest(String action, JSONObject params, String platform) {
        this.action = action;
        this.params = params;
        this.platform = platform;
    }
}
