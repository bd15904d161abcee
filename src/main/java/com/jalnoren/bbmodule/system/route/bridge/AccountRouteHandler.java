/*
 * Routes account, membership, login, payment and agreement actions from a route request to the
 * account, payment, login and web-agreement helpers, and answers through the reply senders of the
 * base handler. handle passes the request to the base handler first, then switches on the action
 * string. Query actions answer at once with JSON, a string, a value or a boolean read from
 * account, member, baby or network data. Command actions open a dialog or page, or start a
 * purchase, sync or update, and most reply success without waiting for the outcome. Results of
 * content checks and account refresh reach the caller only through named game callbacks.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.activity.CommonWebViewActivity;
import com.jalnoren.app.App;
import com.jalnoren.app.AppGlobal;
import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResponses;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.CommonLoginManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.jalnoren.plugins.pao.PayViewPao;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.base.bean.BabyInfoBean;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 描述： Bridge Route
 */
public class AccountRouteHandler extends BaseRouteHandler {

    /**
     * The module name goes unchanged to the base handler; this class keeps no state of its own.
     */
    public AccountRouteHandler(String moduleName) {
        super(moduleName);
    }

    @Override
    public void handle(RouteRequest request) {
        // The base handler sees the request before the switch, so it runs before any action reads
        // parameters or sends a reply.
        super.handle(request);
        // Matching uses exact action strings, and several names share one answer: getUserInfo and
        // getLoginInfo both send getUserInfoJson. An unlisted action falls to default, and this
        // method sends nothing for it.
        switch (request.action) {
            case "getUserInfo":
                replyUserInfo();
                break;
            case "getUserInfoForWeb":
                replyUserInfoForWeb();
                break;
            case "getLoginInfo":
                replyLoginInfo();
                break;
            case "getAccountId":
                replyAccountId();
                break;
            case "isLogin":
                replyIsLogin();
                break;

            case "updateBabyInfo":
                updateBabyInfo();
                break;
            case "checkContent":
                checkContent();
                break;
            case "isMembers":
                replyIsMembers();
                break;
            case "isRegularMembers":
                replyIsRegularMembers();
                break;
            case "isSuperRegularMembers":
                replyIsSuperRegularMembers();
                break;
            case "isRegularMembersOverdue":
                replyIsRegularMembersOverdue();
                break;
            case "isSuperRegularMembersOverdue":
                replyIsSuperRegularMembersOverdue();
                break;
            case "alreadyPayList":
                replyVipGoodsList();
                break;

            case "getBabyInfoJson":
                replyBabyInfo();
                break;

            case "getHeadInfo":
                replyHeadInfo();
                break;
            case "getBaseHeadInfo":
                replyBaseHeadInfo();
                break;

            case "toMemberCenter":
                toMemberCenter();
                break;
            case "refreshUserInfo":
                refreshUserInfo();
                break;
            case "sysInAppOrder":
                sysInAppOrder();
                break;
            case "loginByTokenSign":
                loginByTokenSign();
                break;

            case "showLogin":
                showLoginDialog();
                break;
            case "showLogout":
                showLogout();
                break;
            case "login":
                showGameLogin();
                break;
            case "loginOut":
                logoutAccount();
                break;
            case "showModifyPasswordDialog":
                showModifyPasswordDialog();
                break;
            case "showSetupPasswordDialog":
                showSetupPasswordDialog();
                break;

            case "inAppPurchase":
                purchaseProduct();
                break;
            case "showPay":
                showPay();
                break;
            case "showPayServiceAgreement":
                showPayServiceAgreement();
                break;
            case "getSkuDetails":
                fetchSkuDetails();
                break;
            case "setUnionVip":
                setUnionVip();
                break;

            case "showPrivacyAgreement":
                showPrivacyAgreement();
                break;
            case "showUserAgreement":
                showUserAgreement();
                break;
            case "showOverseaAgreement":
                showOverseaAgreement();
                break;
            case "showVipOrderOut":
                openRefundPage();
                break;

            default:
                break;
        }
    }

    // 用户信息

    private void replyUserInfo() {
        sendJson(AccountManager.getUserData().getUserInfoJson());
    }

    private void replyUserInfoForWeb() {
        sendWebUserInfo(AccountManager.getUserData().getUserInfoForWeb(), false);
    }

    private void replyLoginInfo() {
        sendJson(AccountManager.getUserData().getUserInfoJson());
    }

    private void replyAccountId() {
        sendValue(AccountManager.getUserData().getAccountId());
    }

    private void replyIsLogin() {
        sendBoolean(AccountManager.getUserData().isLogin());
    }


    //会员相关
    private void replyIsMembers() {
        // The global paid flag can turn the answer true even when member data says otherwise. For
        // example, isHasBeenPaid true and isMembers false replies true, while isRegularMembers
        // replies false in the same state.
        sendBoolean(AppGlobal.isHasBeenPaid || AccountManager.getMemberData().isMembers());
    }

    private void replyIsRegularMembers() {
        sendBoolean(AccountManager.getMemberData().isMembers());
    }

    private void replyIsSuperRegularMembers() {
        // This uses the same member check as the regular variant, so the two actions always give
        // the same answer.
        sendBoolean(AccountManager.getMemberData().isMembers());
    }

    private void replyIsRegularMembersOverdue() {
        sendBoolean(AccountManager.getMemberData().isMembersOverdue());
    }

    private void replyIsSuperRegularMembersOverdue() {
        // This uses the same overdue check as the regular variant.
        sendBoolean(AccountManager.getMemberData().isMembersOverdue());
    }

    private void replyVipGoodsList() {
        sendJson(AccountPao.getVipGoodsListJson());
    }

    private void replyBabyInfo() {
        sendJson(AccountManager.getBabyData().getBabyInfoJson());
    }

    private void replyHeadInfo() {
        sendString(NetworkManager.getInstance().getHeadInfo());
    }

    private void replyBaseHeadInfo() {
        // The headKeys list becomes a String array for the network manager, so an empty list gives
        // a zero-length array.
        List<String> listParam = getListParam("headKeys");
        sendString(NetworkManager.getInstance().getBaseHeadInfo(listParam.toArray(new String[0])));
    }

    private void updateBabyInfo() {
        String name = getStringParam("name");
        // Only birthday has a default: 0L when absent. Name and sex go into the bean exactly as
        // the readers return them.
        Long birthday = getLongParam("birthday", 0L);
        Integer sex = getIntegerParam("sex");
        BabyInfoBean babyInfoBean = new BabyInfoBean();
        babyInfoBean.setName(name);
        babyInfoBean.setBirthday(birthday);
        babyInfoBean.setSex(sex);
        // Both callbacks are null, so the update's outcome is not reported. The success reply
        // below does not reflect whether the update worked.
        AccountManager.getBusiness().getBabyInfoBusiness().updateBabyInfo(babyInfoBean, null, null);
        sendResult(RouteResponses.success());
    }

    private void checkContent() {
        String content = getStringParam("content");
        // The route reply is success whatever the verdict. The verdict comes only through the
        // CheckContentSuccess game callback or the CheckContentFail game callback, and a failure
        // carries its message string.
        AccountManager.getBusiness().getBabyInfoBusiness().checkContent(content, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GameCallbackManager.gameCallback("CheckContentSuccess", "成功");
                        // Returning null meets the Kotlin Unit return type from Java.
                        return null;
                    }
                },
                new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        GameCallbackManager.gameCallback("CheckContentFail", s);
                        return null;
                    }
                });
        sendResult(RouteResponses.success());
    }

    private void toMemberCenter() {
        String source = getStringParam("source");
        // The current activity, the callback key MEMBER_CENTER_CALLBACK and the caller's source
        // all go to the member center.
        MemberCenterPao.toMemberCenter(App.get().getCurAct(), "MEMBER_CENTER_CALLBACK", source);
        sendResult(RouteResponses.success());
    }

    private void refreshUserInfo() {
        // Both outcomes report under UpdateAccountData with an empty second argument, and the
        // third argument tells "success" from "fail". The route reply is success either way.
        AccountManager.getAccountCore().synAccountData(
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GameCallbackManager.gameCallback("UpdateAccountData", "", "success");
                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        GameCallbackManager.gameCallback("UpdateAccountData", "", "fail");
                        return null;
                    }
                }
        );
        sendResult(RouteResponses.success());
    }

    private void sysInAppOrder() {
        String data = getStringParam("data");
        // Empty or missing data is rejected with paramError before anything reaches AccountPao.
        if (TextUtils.isEmpty(data)) {
            sendResult(RouteResponses.paramError());
            return;
        }
        AccountPao.sysInAppOrder(data);
        sendResult(RouteResponses.success());
    }

    private void showOverseaAgreement() {
        WebAgreementManager.showInternationalAgreement(App.get().getCurAct());
        sendResult(RouteResponses.success());
    }

    private void showGameLogin() {
        AccountPao.showGameLogin();
        sendResult(RouteResponses.success());
    }

    private void logoutAccount() {
        // Logout passes null for both callbacks, so success is sent without regard to the logout
        // result.
        AccountManager.getBusiness().getLoginBusiness().logout(null, null);
        sendResult(RouteResponses.success());
    }

    private void showLogout() {
        AccountPao.showLogout();
        sendResult(RouteResponses.success());
    }

    private void loginByTokenSign() {
        String token = getStringParam("token");
        // An empty token gives a generic failure, while sysInAppOrder answers paramError for the
        // same kind of empty input.
        if (TextUtils.isEmpty(token)) {
            sendResult(RouteResponses.failure());
            return;
        }
        // The callbacks are null, so the success reply does not mean the login succeeded.
        AccountManager.getAccountCore().loginByTokenSign(token, null, null);
        sendResult(RouteResponses.success());
    }

    private void showLoginDialog() {
        // The style defaults to 1, as in both password dialogs below.
        int style = getIntParam("style", 1);
        String gotoUrl = getStringParam("gotoUrl");
        String locationName = getStringParam("locationName");
        // This dialog uses getActivity() from the base handler; most other actions use
        // App.get().getCurAct().
        CommonLoginManager.showLogin(getActivity(), style, gotoUrl, locationName);
        sendResult(RouteResponses.success());
    }

    private void showSetupPasswordDialog() {
        int style = getIntParam("style", 1);
        CommonLoginManager.showSetupPasswordDialog(style);
        sendResult(RouteResponses.success());
    }

    private void showModifyPasswordDialog() {
        int style = getIntParam("style", 1);
        CommonLoginManager.showModifyPasswordDialog(style);
        sendResult(RouteResponses.success());
    }

    private void openRefundPage() {
        // The refund page opens in a landscape web view, with its address taken from
        // ApiManager.getRefundDomain().
        CommonWebViewActivity.toLandscapeActivity(App.get().getCurAct(), ApiManager.getRefundDomain());
        sendResult(RouteResponses.success());
    }


    // Pay

    private void purchaseProduct() {
        String productId = getStringParam("productId");
        // isVerify defaults to true when the caller omits it.
        boolean isVerify = getBooleanParam("isVerify", true);
        if (TextUtils.isEmpty(productId)) {
            sendResult(RouteResponses.paramError());
            return;
        }
        // productId must be a decimal integer. For example, "12" becomes 12, while "abc" makes
        // Integer.parseInt throw a NumberFormatException that this method does not catch.
        PayMethodData data = PayViewPao.createPayMethodData(Integer.parseInt(productId));
        // When no product matches, the reply is ERROR with an empty second field and a message
        // saying no product was found for that id.
        if (data == null) {
            sendResult(new BBRouteResponse(BBRouteResponse.ERROR, "", "没找到对应id的商品信息"));
            return;
        }
        // Every purchase argument except isVerify comes from the looked-up PayMethodData.
        PayViewPao.getInstance().toPurchasing(data, data.getModuleIDList(), data.isLimitFree(), data.getUserType(), isVerify);
        sendResult(RouteResponses.success());
    }

    private void showPay() {
        String payPlansId = getStringParam("payPlansId");
        String payPlansSku = getStringParam("payPlansSku");
        String payPlansPrice = getStringParam("payPlansPrice");
        // The price type defaults to 2.
        int payPlansPriceType = getIntParam("payPlansPriceType", 2);
        String paySuccessTip = getStringParam("paySuccessTip");
        String payPlansName = getStringParam("payPlansName");
        // Only id, price and success tip are required. An empty payPlansSku or payPlansName still
        // goes on to createRouteTableData.
        if (TextUtils.isEmpty(payPlansId)
                || TextUtils.isEmpty(payPlansPrice) || TextUtils.isEmpty(paySuccessTip)) {
            sendResult(RouteResponses.paramError());
            return;
        }
        PayMethodData data = PayMethodData.createRouteTableData(payPlansName, payPlansId, payPlansPrice, paySuccessTip, payPlansSku, payPlansPriceType);
        // The third argument is null, and success is sent without waiting for payment.
        PayViewPao.toPay(App.get().getCurAct(), data, null);
        sendResult(RouteResponses.success());
    }

    private void showPayServiceAgreement() {
        // A debug build shows one agreement page and a release build another. The title stays
        // fixed.
        String url = BBHelper.isDebugApp() ? "https://docs.example/OssFileCache/resources/agreement_template/PA202111230019.html" :
                "https://docs.example/OssFileCache/resources/agreement_template/PA202111230009.html";
        String title = "付费服务协议";
        // The reply is the boolean from toAgreement rather than a fixed success.
        sendBoolean(WebAgreementManager.toAgreement(App.get().getCurAct(), url, title));
    }

    private void fetchSkuDetails() {
        // Success is sent right away; the SKU details are not part of this reply.
        PayViewPao.getInstance().getSkuDetails();
        sendResult(RouteResponses.success());
    }

    private void setUnionVip() {
        // isVip defaults to false, so omitting the parameter sets the union VIP flag to false.
        boolean isUnionVip = getBooleanParam("isVip", false);
        BBPayHelper.INSTANCE.setIsUnionVip(isUnionVip);
        sendResult(RouteResponses.success());
    }

    // Agreement

    private void showPrivacyAgreement() {
        // isVertical picks the V or H variant of the agreement, and the default false gives the H
        // variant. The reply is the boolean the manager returns.
        boolean isVertical = getBooleanParam("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            sendBoolean(WebAgreementManager.toPrivacyAgreementV(activity));
        } else {
            sendBoolean(WebAgreementManager.toPrivacyAgreementH(activity));
        }
    }

    private void showUserAgreement() {
        // As with the privacy agreement, a missing isVertical selects the H variant, and the reply
        // is the manager's boolean.
        boolean isVertical = getBooleanParam("isVertical", false);
        Activity activity = App.get().getCurAct();
        if (isVertical) {
            sendBoolean(WebAgreementManager.toUserAgreementV(activity));
        } else {
            sendBoolean(WebAgreementManager.toUserAgreementH(activity));
        }
    }

}
