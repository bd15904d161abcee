/*
 * Builds the standard replies, each a new BBRouteResponse with empty data and a fixed message;
 * only error takes its message from the caller.
 */
package com.jalnoren.bbmodule.system.route;

public class RouteResult {
    public static BBRouteResponse success() {
        return new BBRouteResponse(BBRouteResponse.SUCCESS, "", "success");
    }

    public static BBRouteResponse fail() {
        return new BBRouteResponse(BBRouteResponse.FAIL, "", "fail");
    }

    public static BBRouteResponse error(String msg) {
        return new BBRouteResponse(BBRouteResponse.ERROR, "", msg);
    }

    public static BBRouteResponse paramError() {
        return new BBRouteResponse(BBRouteResponse.PARAM_ERROR, "", "param error");
    }

    public static BBRouteResponse notLogin() {
        return new BBRouteResponse(BBRouteResponse.NOT_LOGIN, "", "not login");
    }
}
