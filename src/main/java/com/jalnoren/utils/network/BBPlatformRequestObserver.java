package com.jalnoren.utils.network;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.utils.GameCallbackManager;

/**
 * Takes an HTTP request's result and hands it to the game: to the callback method and key the
 * request named, as {"code", "data" (the response body), "msg"}. Without a callback method the
 * result is dropped.
 */
public class BBPlatformRequestObserver {
    private String platform;
    private String callbackMethod;
    private String callbackKey;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    public void setCallbackKey(String callbackKey) {
        this.callbackKey = callbackKey;
    }

    /**
     * A response came: a 2xx status is success, any other is an error that still carries the body.
     */
    public void onResult(int status, String body) {
        boolean ok = status >= 200 && status < 300;
        report(new BBRouteResponse(ok ? BBRouteResponse.SUCCESS : BBRouteResponse.ERROR, body, ok ? "" : "HTTP " + status));
    }

    /**
     * No response: the connection or the request failed.
     */
    public void onError(String msg) {
        report(new BBRouteResponse(BBRouteResponse.ERROR, "", msg));
    }

    private void report(BBRouteResponse result) {
        if (!TextUtils.isEmpty(callbackMethod)) {
            GameCallbackManager.gameCallback(callbackMethod, callbackKey == null ? "" : callbackKey, result.toJson());
        }
    }
}
