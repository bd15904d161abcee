/*
 * Holds one reply to a game request. toJson gives the text RouteManager.route returns, e.g.
 * {"code":0,"data":"","msg":"success"} for RouteResult.success().
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A route's reply: a code (0 is success), its data as text, and a message.
 */
public class BBRouteResponse {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int ERROR = 2;
    public static final int PARAM_ERROR = 3;
    public static final int NOT_LOGIN = 4;

    public final int code;
    public final String data;
    public final String msg;

    public BBRouteResponse(int code, String data, String msg) {
        this.code = code;
        this.data = data;
        this.msg = msg;
    }

    /**
     * A null data or msg is left out, since JSONObject.put with a null value removes the key.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("data", data);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
