/*
 * Routes platform requests from the game layer to ads, parent center, app update, Google Play
 * purchases, agreements, run-time tracking and online config services. handle first hands the
 * request to the base class, then switches on request.action. Each branch reads its own
 * parameters through the inherited getters, calls one service method and answers through one of
 * the callback variants. Required parameters are checked before any service is touched, so a
 * rejected request has no side effects. Method names not listed fall through to the default
 * branch, and this class sends no reply for them.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.CommonActionRxBean;
import com.jalnoren.plugin.config.ConfigManager2;
import com.jalnoren.managers.AppRunTimeManager;
import com.jalnoren.managers.RecommendNetManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.JalnorenUpdatePao;
import com.jalnoren.plugins.pao.BoxPao;
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.ParentCenterInsertPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.RestPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.utils.RxBus;

import java.lang.reflect.Type;
import java.util.List;

import member.vip.purchase.route.action.BuyVipHandler;

import org.json.JSONObject;

/**
 * 功能:通用平台业务路由处理
 */
public class PlatformRouteHandler extends BaseRouteHandler {

    public PlatformRouteHandler(String router) {
        super(router);
    }

    @Override
    public void handle(RouteRequest request) {
        // The base handler runs before the switch, and every inherited getter below is called only
        // after it has seen the request.
        super.handle(request);
        // String matching is exact and case-sensitive, and some route names differ from their
        // handler names. For example, "exitgameanalytics" is all lowercase, "subsClick" goes to
        // subscribeClick, and "isPlayInspireVideo" goes to isRewardVideoReady.
        switch (request.action) {
            case "getLangGroup":
                getLangGroup();
                break;
            case "getADData":
                getADData();
                break;
            case "getDefaultData":
                getDefaultData();
                break;
            case "getAppAge":
                getAppAge();
                break;
            case "getAge4Umeng":
                getAge4Umeng();
                break;
            case "openWebNavigator":
                openWebNavigator();
                break;
            case "requestAdList":
                requestAdList();
                break;
            case "showParentCenter":
                showParentCenter();
                break;
            case "handleLocalData":
                handleLocalData();
                break;
            case "showVerify":
                showVerify();
                break;
            case "showRest":
                showRest();
                break;
            case "isOpenLocalBox":
                isOpenLocalBox();
                break;
            case "openLocalBox":
                openLocalBox();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "isInspireOpen":
                isInspireOpen();
                break;
            case "exitgameanalytics":
                exitGameAnalytics();
                break;
            case "incentiveVideoPreload":
                preloadIncentiveVideo();
                break;
            case "isPlayInspireVideo":
                isRewardVideoReady();
                break;
            case "allowInspireVideo":
                allowInspireVideo();
                break;
            case "rejectedInspireVideo":
                rejectInspireVideo();
                break;
            case "showInspireVideo":
                showInspireVideo();
                break;
            case "stopIncentiveVideoSound":
                stopIncentiveVideoSound();
                break;
            case "getAppUpdateStatus":
                getAppUpdateStatus();
                break;
            case "getAppUpdateDownloadStatus":
                getAppUpdateDownloadStatus();
                break;
            case "handleAppUpdate":
                handleAppUpdate();
                break;
            case "showWebPrivacyAgreement":
                showWebPrivacyAgreement();
                break;
            case "showWebUserAgreement":
                showWebUserAgreement();
                break;
            case "getSkuDetails":
                getSkuDetails();
                break;
            case "thirdPay":
                thirdPay();
                break;
            case "checkIsPaid":
                checkIsPaid();
                break;
            case "restorePurchase":
                restorePurchase();
                break;
            case "webViewGoBack":
                webViewGoBack();
                break;
            case "openFeedback":
                openFeedback();
                break;
            case "subsClick":
                subscribeClick();
                break;
            case "getTrafficProtectionState":
                getTrafficProtectionState();
                break;
            case "getTrafficMegabit":
                getTrafficMegabit();
                break;
            case "setLittleFriendAppear":
                //设置闲置多久后小火车出现的时长
                setLittleFriendAppear();
                break;
            case "startToRecordAppRunTime":
                //开始记录应用运行时长
                startToRecordAppRunTime();
                break;
            case "stopToRecordAppRunTime":
                //停止记录应用运行时长
                stopToRecordAppRunTime();
                break;
            case "getSingleRunTime":
                //获取本次运行时长
                getSingleRunTime();
                break;
            case "getSingleDayRunTime":
                //获取本日运行时长
                getSingleDayRunTime();
                break;
            case "buyVip":
                //开通会员
                buyVip();
                break;
            case "updateBlackListWithLittleTrain":
                updateBlackListWithLittleTrain();
                break;
            case "showRecommendAd":
                //展示推荐位广告
                showRecommendAd();
                break;
            case "showParentCenterInfixPage":
                //显示家长中心插页
                showParentCenterInfixPage();
                break;
            case "openActivePage":
                //应用内跳转H5活动页
                openActivePage();
                break;
            case "getConfig":
                //获取线上参数
                getConfig();
                break;
            case "getConfigEndTime":
                //获取线上参数过期时间
                getConfigEndTime();
                break;
            case "isConfigEffectiveTime":
                //是否在有效时间内
                isConfigEffectiveTime();
                break;
            case "isDomesticChannelInternationalApp":
                //国内渠道的国际包
                isDomesticChannelInternationalApp();
                break;
            // An unknown method name does nothing here, so the caller gets no callback at all from
            // this class.
            default:
                break;
        }
    }

    /**
     * 获取广告数据
     */
    private void getADData() {
        String kind = getString("kind");
        // A null or empty kind replies paramError, and PlatformSystem is never queried.
        if (TextUtils.isEmpty(kind)) {
            callback(RouteResult.paramError());
            return;
        }

        callbackString(PlatformSystem.getADData(kind));
    }

    /**
     * 获取默认数据
     */
    private void getDefaultData() {
        String kind = getString("kind");
        if (TextUtils.isEmpty(kind)) {
            callback(RouteResult.paramError());
            return;
        }

        // The value goes back through callbackData instead of callbackString, unlike getADData,
        // which uses the same kind parameter.
        callbackData(PlatformSystem.getDefaultData(kind));
    }

    /**
     * 获取年龄
     */
    private void getAppAge() {
        callbackString(PlatformSystem.getAppAge());
    }

    /**
     * 获取Umeng使用的年龄
     */
    private void getAge4Umeng() {
        callbackString(PlatformSystem.getAge4Umeng());
    }

    private void getLangGroup() {
        callbackString(PlatformSystem.getLangGroup());
    }

    private void openWebNavigator() {
        // No request parameters are read; the navigator is always opened with an empty string and
        // 0.
        PlatformSystem.openWebNavigator("", 0);
        callback(RouteResult.success());
    }

    /**
     * 请求广告列表
     */
    private void requestAdList() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            callback(RouteResult.paramError());
            return;
        }
        PlatformSystem.requestAdList(type);
        callback(RouteResult.success());
    }

    /**
     * 显示家长中心页
     */
    private void showParentCenter() {
        PlatformSystem.showParentCenter();
        callback(RouteResult.success());
    }

    /**
     * 显示家长中心插页
     */
    private void showParentCenterInfixPage() {
        // The insert page is posted as a Runnable through UIUtil.postTaskSafely rather than called
        // inline. The success reply below is sent without waiting for it, so success only means
        // the task was posted.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                ParentCenterInsertPao.showParentCenterInsert();
            }
        });
        callback(RouteResult.success());
    }

    private void handleLocalData() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            callback(RouteResult.paramError());
            return;
        }
        PlatformSystem.handleLocalData(type);
        callback(RouteResult.success());
    }

    /**
     * 显示验证页
     */
    private void showVerify() {
        // -1 is the missing-value sentinel, so a caller cannot pass a real kind of -1; place must
        // also be non-empty.
        int kind = getInt("kind", -1);
        String place = getString("place");
        if (kind == -1 || TextUtils.isEmpty(place)) {
            callback(RouteResult.paramError());
            return;
        }
        PlatformSystem.showVerify(kind, place);
        callback(RouteResult.success());
    }

    /**
     * 显示休息页
     */
    private void showRest() {
        RestPao.showRest();
        callback(RouteResult.success());
    }

    private void isOpenLocalBox() {
        callbackBoolean(PlatformSystem.isOpenLocalBox());
    }

    private void openLocalBox() {
        PlatformSystem.openLocalBox();
        callback(RouteResult.success());
    }

    /**
     * 获取声音文件路径
     */
    private void getSoundPath() {
        callbackString(GoogleDownloadSoundPao.gameGetSoundPath());
    }

    /**
     * 判断激励视频是否开启
     */
    private void isInspireOpen() {
        // isOpen starts false and becomes true only when all three conditions hold. For example,
        // with the inspire switch on, a normal package and isAllow() true, isNoAd is false, so the
        // reply is false.
        boolean isOpen = false;
        boolean playInspireOpen = AdManagerPao.isInspireOpen();
        // This flag is negated: true means the package is not a domestic-channel international
        // build. The log line prints this negated value under the label
        // isDomesticChannelInternationalApp.
        boolean notDomesticChannelInternationalApp = !ApkUtil.isDomesticChannelInternationalApp();
        boolean isNoAd = !GooglePlayPurchasesPao.INSTANCE.isAllow();
        if (playInspireOpen && notDomesticChannelInternationalApp && isNoAd) {
            isOpen = true;
        }
        BBLogUtil.d("isInspireOpen isInspireOpen:" + playInspireOpen + " isDomesticChannelInternationalApp:" + notDomesticChannelInternationalApp + " isNoAd:" + isNoAd + " isOpen:" + isOpen);
        callbackBoolean(isOpen);
    }

    /**
     * 退出游戏统计
     */
    private void exitGameAnalytics() {
        // type uses -1 as its missing sentinel and var1 must be non-empty. var2 and var3 are
        // optional and are passed on exactly as read, possibly null or empty.
        int type = getInt("type", -1);
        String var1 = getString("var1");
        String var2 = getString("var2");
        String var3 = getString("var3");
        if (type == -1 || TextUtils.isEmpty(var1)) {
            callback(RouteResult.paramError());
            return;
        }
        ShutdownPao.setExitGameAnalysis(type, var1, var2, var3);
        callback(RouteResult.success());
    }

    /**
     * 预加载激励视频
     */
    private void preloadIncentiveVideo() {
        AdManagerPao.preloadRewordVideo();
        callback(RouteResult.success());
    }

    /**
     * 是否激励视频已准备好
     */
    private void isRewardVideoReady() {
        boolean rewardedVideoReady;
        // International packages ask RewardedVideoPao; all others ask AdManagerPao. The reply is
        // whichever boolean that service returns.
        if (ApkUtil.isInternationalApp()) {
            rewardedVideoReady = RewardedVideoPao.isPlayRewardedVideo();
        } else {
            rewardedVideoReady = AdManagerPao.isRewordVideoReady();
        }
        callbackBoolean(rewardedVideoReady);
    }

    /**
     * 同意激励视频
     */
    private void allowInspireVideo() {
    }

    /**
     * 拒绝激励视频
     */
    private void rejectInspireVideo() {
    }

    /**
     * 展示激励视频
     */
    private void showInspireVideo() {
        // Both validation flags default to true when absent. They are only used on the
        // non-international branch, since RewardedVideoPao.playRewardedVideo takes no arguments.
        boolean networkValidation = getBoolean("isOpenNetworkValidation", true);
        boolean trafficValidation = getBoolean("isOpenTrafficValidation", true);
        if (ApkUtil.isInternationalApp()) {
            RewardedVideoPao.playRewardedVideo();
        } else {
            AdManagerPao.showRewordVideo(networkValidation, trafficValidation);
        }
        callback(RouteResult.success());
    }

    /**
     * 关闭激励视频音效
     */
    private void stopIncentiveVideoSound() {
        // On international packages nothing is stopped, but success is still replied so the
        // caller's flow is the same on both package types.
        if (!ApkUtil.isInternationalApp()) {
            AdManagerPao.stopRewardVideoSound();
        }
        callback(RouteResult.success());
    }

    /**
     * 获取APP升级状态
     */
    private void getAppUpdateStatus() {
        boolean isUpdate = JalnorenUpdatePao.INSTANCE.isUpdate();
        boolean isForceUpdate = JalnorenUpdatePao.INSTANCE.isForceUpdate();
        // The status code is 0 for no update, 1 for an optional update and 2 for a forced update.
        // The force flag is ignored when isUpdate is false; for example, isUpdate true with force
        // false gives "1". The code is sent back as a string.
        int updateStatus = 0;
        if (isUpdate) {
            if (isForceUpdate) {
                updateStatus = 2;
            } else {
                updateStatus = 1;
            }
        }

        callbackString(updateStatus + "");
    }

    /**
     * 获取APP升级下载状态
     */
    private void getAppUpdateDownloadStatus() {
        // The download status is turned into a string by concatenation, so the caller receives its
        // text form.
        callbackString("" + JalnorenUpdatePao.INSTANCE.getUpdateDownloadStatus());
    }

    /**
     * 处理APP升级
     */
    private void handleAppUpdate() {
        JalnorenUpdatePao.INSTANCE.handleAppUpdate();
        callback(RouteResult.success());
    }

    /**
     * 打开隐私协议
     */
    private void showWebPrivacyAgreement() {
        // An absent isVertical defaults to false, which opens the horizontal page. The current
        // Activity from App is passed on as is.
        boolean isVertical = getBoolean("isVertical", false);
        Activity curAct = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toPrivacyAgreementV(curAct);
        } else {
            WebAgreementManager.toPrivacyAgreementH(curAct);
        }
        callback(RouteResult.success());
    }

    /**
     * 打开用户协议
     */
    private void showWebUserAgreement() {
        boolean isVertical = getBoolean("isVertical", false);
        Activity curAct = App.get().getCurAct();
        if (isVertical) {
            WebAgreementManager.toUserAgreementV(curAct);
        } else {
            WebAgreementManager.toUserAgreementH(curAct);
        }
        callback(RouteResult.success());
    }

    /**
     * 查询商品
     */
    private void getSkuDetails() {
        String skuListStr = getString("skuList");
        // The anonymous TypeToken subclass captures the generic type List<String>, so Gson can
        // build a typed list from a JSON array such as ["a","b"]. A null skuList string yields a
        // null list, while malformed JSON throws from Gson before any callback is sent.
        Type stringListType = new TypeToken<List<String>>() {
        }.getType();
        List<String> skuList = new Gson().fromJson(skuListStr, stringListType);
        GooglePlayPurchasesPao.INSTANCE.getSkuDetails(skuList);
        callback(RouteResult.success());
    }

    /**
     * 支付商品
     */
    private void thirdPay() {
        String productId = getString("productId");
        // productId is not checked for empty here, and the second argument is always null. The
        // reply only means the pay call returned, not that payment finished.
        GooglePlayPurchasesPao.INSTANCE.pay(productId, null);
        callback(RouteResult.success());
    }

    /**
     * 校验商品是否已购买
     */
    private void checkIsPaid() {
        String productId = getString("productId");
        boolean paid = GooglePlayPurchasesPao.INSTANCE.checkIsPaid(productId);
        callbackBoolean(paid);
    }

    /**
     * 恢复购买
     */
    private void restorePurchase() {
        GooglePlayPurchasesPao.INSTANCE.restorePurchase();
        callback(RouteResult.success());
    }

    /**
     * WebView回退
     */
    private void webViewGoBack() {
        // The back action is an untyped string event on RxBus, handled by whichever subscriber
        // listens for it. This method replies success immediately after posting.
        RxBus.get().post("GOBACK_ACTION");
        callback(RouteResult.success());
    }

    /**
     * 打开反馈页
     */
    private void openFeedback() {
        ParentCenterPao.openFeedback(getString("data"));
        callback(RouteResult.success());
    }

    /**
     * 订阅点击
     */
    public void subscribeClick() {
        // An absent plan name becomes "unknown", while an absent plan id stays null and is stored
        // as null in the bean.
        String planName = getString("payPlansName", "unknown");
        String planID = getString("payPlansId", null);
        CommonActionRxBean params = new CommonActionRxBean();
        params.setAction(3841);
        params.setStringValue("plansName", planName);
        params.setStringValue("plansID", planID);
        // The bean is posted under CommonActionRxBean.TAG, and subscribers tell this event apart
        // by its action code.
        RxBus.get().post(CommonActionRxBean.TAG, params);
        callback(RouteResult.success());
    }

    /**
     * 获取流量保护状态
     */
    public void getTrafficProtectionState() {
        callbackInt(ParentCenterPao.getTrafficProtectionState());
    }

    /**
     * 获取流量兆数
     */
    public void getTrafficMegabit() {
        callbackLong(RecommendNetManager.getTrafficMegabit());
    }

    /**
     * 设置闲置多久后小火车出现的时长
     */
    private void setLittleFriendAppear() {
        // -1 is the missing sentinel. Any other int, including 0 or other negatives, is stored
        // unchanged under the preference key "QQ_WAIT_SHOW_TIME".
        int time = getInt("time", -1);
        if (time == -1) {
            callback(RouteResult.paramError());
            return;
        }
        SpUtil.putInt("QQ_WAIT_SHOW_TIME", time);
        callback(RouteResult.success());
    }

    /**
     * 开始记录应用运行时长
     */
    private void startToRecordAppRunTime() {
        String sign = getString("sign");
        // A missing sign replies fail rather than paramError, and the recorder is not started.
        if (TextUtils.isEmpty(sign)) {
            callback(RouteResult.fail());
            return;
        }

        AppRunTimeManager.get().startToRecordAppRunTime(sign);
        callback(RouteResult.success());
    }

    /**
     * 停止记录应用运行时长
     */
    private void stopToRecordAppRunTime() {
        // Stopping takes no sign, so it acts on whatever recording AppRunTimeManager currently
        // holds.
        AppRunTimeManager.get().stopToRecordAppRunTime();
        callback(RouteResult.success());
    }

    /**
     * 获取本次运行时长
     */
    private void getSingleRunTime() {
        callbackLong(AppRunTimeManager.get().getSingleRunTime());
    }

    /**
     * 获取本日运行时长
     */
    private void getSingleDayRunTime() {
        callbackLong(AppRunTimeManager.get().getSingleDayRunTime());
    }

    /**
     * 开通会员
     */
    private void buyVip() {
        // All three values are read before validation. callbackName and parentCheck may be absent
        // and are forwarded as is to BuyVipHandler.
        String packageId = getString("packageId");
        String callbackName = getString("callbackName");
        JSONObject parentCheck = getJsonObject("parentCheck");
        // The order of checks matters: an empty packageId replies fail before the login state is
        // even looked at. Only a valid package with a logged-in user reaches BuyVipHandler, and a
        // logged-out user gets notLogin.
        if (TextUtils.isEmpty(packageId)) {
            callback(RouteResult.fail());
            return;
        }
        boolean isLogin = AccountManager.getUserData().isLogin();
        if (!isLogin) {
            callback(RouteResult.notLogin());
            return;
        }
        new BuyVipHandler().buyVip(packageId, callbackName, parentCheck);
        // Success is sent once BuyVipHandler.buyVip returns. The purchase outcome is not carried
        // by this reply; only the callback name handed to BuyVipHandler is tied to it.
        callback(RouteResult.success());
    }

    /**
     * 更新小火车黑名单
     */
    private void updateBlackListWithLittleTrain() {
        String data = getString("data");
        // An empty blacklist payload replies fail, and the raw string is otherwise passed to
        // BoxPao without parsing.
        if (TextUtils.isEmpty(data)) {
            callback(RouteResult.fail());
            return;
        }
        BoxPao.updateBlackListWithLittleTrain(data);
        callback(RouteResult.success());
    }

    /**
     * 展示推荐位广告
     */
    private void showRecommendAd() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            callback(RouteResult.paramError());
            return;
        }
        // The reply is the boolean returned by showRecommendAd for this type, not a generic
        // success.
        callbackBoolean(BBAdSystemPao.showRecommendAd(type));
    }

    /**
     * 应用内跳转H5活动页
     */
    private void openActivePage() {
        String type = getString("type");
        if (TextUtils.isEmpty(type)) {
            callback(RouteResult.fail());
            return;
        }
        // Type "3" needs no URL and always opens in portrait with an empty URL. It returns before
        // param and isLandscape are read.
        if ("3".equals(type)) {
            BusinessAdUtil.openActivePage(type, "", false);
            callback(RouteResult.success());
            return;
        }
        String url = getString("param");
        boolean isLandscape = getBoolean("isLandscape");
        // Type "1" needs a non-empty param and honours isLandscape. Type "2" also needs a param
        // but always passes false for the orientation.
        if ("1".equals(type) && !TextUtils.isEmpty(url)) {
            BusinessAdUtil.openActivePage(type, url, isLandscape);
            callback(RouteResult.success());
            return;
        }
        if ("2".equals(type) && !TextUtils.isEmpty(url)) {
            BusinessAdUtil.openActivePage(type, url, false);
            callback(RouteResult.success());
            return;
        }

        // This is reached for any other type, or for type "1" or "2" with an empty param. For
        // example, type "2" with param "" replies fail.
        callback(RouteResult.fail());
    }

    /**
     * 获取线上参数
     */
    private void getConfig() {
        String key = getString("key");
        // Only key is required. The param (market) is not used, and defaultValue is forwarded
        // even when null.
        String defaultValue = getString("defaultValue");
        if (TextUtils.isEmpty(key)) {
            callback(RouteResult.paramError());
            return;
        }
        callbackString(ConfigManager2.getInstance().getData(key, defaultValue));
    }

    /**
     * 获取线上参数过期时间
     */
    private void getConfigEndTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            callback(RouteResult.paramError());
            return;
        }
        callbackLong(ConfigManager2.getInstance().getEndTime(key));
    }

    /**
     * 是否在有效时间内
     */
    private void isConfigEffectiveTime() {
        String key = getString("key");
        if (TextUtils.isEmpty(key)) {
            callback(RouteResult.paramError());
            return;
        }

        // The key's effective time is checked with 0L as the second argument, and the boolean
        // result is replied as is.
        callbackBoolean(ConfigManager2.getInstance().isInTimeRange(key, 0L));
    }

    /**
     * 国内渠道的国际包
     */
    private void isDomesticChannelInternationalApp() {
        callbackBoolean(ApkUtil.isDomesticChannelInternationalApp());
    }
}
