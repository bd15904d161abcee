/*
 * Stand-in for the membership purchase plug-in (billing), which this app does not contain: the
 * pay answers unpaid, a fail result to the game under the caller's callback name (none without a
 * name).
 */
package member.vip.purchase.route.action;

import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.GameCallbackManager;

import org.json.JSONObject;

public class BuyVipHandler {
    public void buyVip(String packageId, String callbackName, JSONObject parentCheck) {
        if (callbackName != null && !callbackName.isEmpty()) {
            GameCallbackManager.gameCallback(callbackName, RouteResult.fail().toJson());
        }
    }
}
