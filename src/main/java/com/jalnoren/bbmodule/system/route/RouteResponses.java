/*
 * Other names for RouteResult's factories; failure returns RouteResult.fail, with code FAIL.
 */
package com.jalnoren.bbmodule.system.route;

public class RouteResponses {
    public static BBRouteResponse success() {
        return RouteResult.success();
    }

    public static BBRouteResponse paramError() {
        return RouteResult.paramError();
    }

    public static BBRouteResponse failure() {
        return RouteResult.fail();
    }
}
