/*
 * Turns named route actions into device queries, preference and key-chain storage, HTTP calls,
 * permission prompts and screen-capture toggles. handle switches on the request's action and calls
 * one private method. Each method reads its arguments with getParam or getParamOrDefault and
 * checks them. It then either replies with a value through respond or a send* helper, or finishes
 * with a RouteResult. State is shared only through outside stores: SpUtil preferences,
 * KeyChainProxy, PlatformSystem's key chain and the App singleton. So a value written by one
 * action, such as setSharedPreferences, is what a later action, such as getSharedPreferences,
 * reads back.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.managers.RequestPermissionManager;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.HotFixPao;
import com.jalnoren.plugins.pao.ShutdownPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.HttpUtil;
import com.jalnoren.utils.IntentActionUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.network.BBPlatformRequestObserver;
import com.jalnoren.utils.permissionsutils.PermissionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.baseservice.net.BBNetWorkHelper;
import com.ralbetec.jalnoren.baseservice.net.PackageDataApiManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves every action string listed in handle; the router name given at construction
 * is passed straight to the base class.
 */
public class RouteBridge extends BaseRouteHandler {

    public RouteBridge(String router) {
        super(router);
    }

    @Override
    public void handle(RouteRequest routeRequest) {
        // The base handling runs before dispatch; every branch below then reads arguments and
        // replies only through inherited helpers, so it must not be moved after the switch.
        super.handle(routeRequest);
        // Matching is exact and case-sensitive on the strings as callers send them, including the
        // spelling "getSDCardAvailaleSize". An action matching no case falls through without any
        // finish or respond from this method.
        switch (routeRequest.action) {
            case "exit":
                exit();
                break;
            case "getMetaData":
                getMetaData();
                break;
            case "jumpToApplicationSettingPage":
                jumpToApplicationSettingPage();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getCountry":
                getCountry();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "getVersionName":
                getVersionName();
                break;
            case "getLocalMacAddress":
                getLocalMacAddress();
                break;
            case "isTablet":
                isTablet();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getDeviceModel":
                getDeviceModel();
                break;
            case "getCarrier":
                getCarrier();
                break;
            case "getAndroidId":
                getAndroidId();
                break;
            case "getOldDeviceId":
                getOldDeviceId();
                break;
            case "getNewDeviceId":
                getNewDeviceId();
                break;
            case "getSDTotalSize":
                getSdTotalSize();
                break;
            case "getSDCardAvailaleSize":
                getSdCardAvailableSize();
                break;
            case "getSDCardPath":
                getSdCardPath();
                break;
            case "getStringForKey":
                getStringForKey();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            case "getGUID":
                getGUID();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "exitGameForSuperApp":
                exitGameForSuperApp();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "setAKeyChain":
                setAKeyChain();
                break;
            case "getAKeyChain":
                getAKeyChain();
                break;
            case "getAllAKeyChain":
                getAllAKeyChain();
                break;
            case "removeAKeyChainKey":
                removeAKeyChainKey();
                break;
            case "getChannel":
                getChannel();
                break;
            case "getSchemeUrlParams":
                getSchemeUrlParams();
                break;
            case "jumpToPermissionPage":
                openPermissionPage();
                break;
            case "isInternationalApp":
                isInternationalApp();
                break;
            case "removeSharedPreferences":
                removeSharedPreferences();
                break;
            case "getAiolosServiceCache":
                getAiolosServiceCache();
                break;
            case "getRequest":
                getRequest();
                break;
            case "postRequest":
                postRequest();
                break;
            case "uploadFile":
                uploadFile();
                break;
            case "getBaseUrl":
                getBaseUrl();
                break;
            case "requestPermissions":
                requestPermissions();
                break;
            case "setPreventRecordingScreen":
                setPreventRecordingScreen();
                break;
            case "clearPreventRecordingScreen":
                clearPreventRecordingScreen();
                break;
            case "getFrameworkCode":
                getFrameworkCode();
                break;
            case "getPrivacyProtocolInfo":
                getPrivacyProtocolInfo();
                break;
            // 测试
            case "test":
                test();
                break;
        }
    }

    /**
     * Finishes with success right after the exit call returns.
     */
    private void exit() {
        PlatformSystem.exit();
        finish(RouteResult.success());
    }

    public void requestPermissions() {
        // Before Android M, runtime permissions are not requested, so the route reports success
        // without asking for anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish(RouteResult.success());
            return;
        }
        // Expects a JSON array of permission names, for example ["android.permission.CAMERA"],
        // which Gson turns into a String array.
        String permissions = getParam("permissions");
        if (!TextUtils.isEmpty(permissions)) {
            String[] permissionList = null;
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<String[]>() {
                }.getType();
                permissionList = gson.fromJson(permissions, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // An empty array "[]" is treated the same as a missing parameter and also falls
            // through.
            if (permissionList != null && permissionList.length != 0) {
                //游戏权限只需要传递一个字符串数组即可，自行处理权限请求成功与否逻辑
                App.get().getCurAct().requestPermissions(permissionList, 7007);
                finish(RouteResult.success());
                return;
            }
        }
        //如果没有传递权限进来，选择检查所有权限
        RequestPermissionManager.requestPermissions(App.get().mainActivity);
        finish(RouteResult.success());
    }

    private void getFrameworkCode() {
        // Always replies with the same constant string; nothing is read from the request.
        respond("8620000");
    }

    private void getSharedPreferences() {
        // A missing key defaults to "", which the emptiness check then rejects as a parameter
        // error; a stored value that is absent comes back as "".
        String key = getParamOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        respond(SpUtil.getString(key, ""));
    }

    private void getAiolosServiceCache() {
        // Replies with whatever AiolosAnalytics holds as its dev init data.
        respond(AiolosAnalytics.get().getDevInitData());
    }

    /**
     * Checks run in order: url, file_path, file existence, then write-storage permission. The
     * first failure finishes with its own error and nothing is uploaded.
     */
    private void uploadFile() {
        String url = getParam("url");
        if (TextUtils.isEmpty(url)) {
            finish(RouteResult.paramError());
            return;
        }
        String file_path = getParam("file_path");
        if (TextUtils.isEmpty(file_path)) {
            finish(RouteResult.error("file_path为空"));
            return;
        }
        File uploadFile = new File(file_path);
        if (!uploadFile.exists()) {
            finish(RouteResult.error("文件不存在"));
            return;
        }
        // The permission name is built from "WRITE_EXTERNAL_STORAGE" through StringUtil before it
        // is checked.
        String requestPermission = StringUtil.getPermission("WRITE_EXTERNAL_STORAGE");
        if (!PermissionUtil.hasPermission(requestPermission)) {
            finish(RouteResult.error("无SD卡存储权限"));
            return;
        }
        String media_type = getParam("media_type");
        String header_params = getParam("header_params");
        String post_params = getParam("post_params");
        JSONObject paramsJO;
        // post_params that fails to parse as a JSON object falls back to an empty object, so the
        // upload still goes ahead with only the file attached.
        try {
            paramsJO = new JSONObject(post_params);
        } catch (JSONException e) {
            e.printStackTrace();
            paramsJO = new JSONObject();
        }
        try {
            // The File object itself is stored under the "file" key, alongside any post
            // parameters, for HttpUtil to send.
            paramsJO.put("file", uploadFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtil.uploadFile(
                url,
                header_params,
                paramsJO,
                media_type,
                createCallbackObserver(getParam("callback_method"), getParam("callback_key"))
        );
        // Success is finished as soon as HttpUtil.uploadFile returns, whatever the upload's
        // outcome. Any result reaches the caller only through the callback method and key in the
        // observer.
        finish(RouteResult.success());
    }

    /**
     * Builds one JSON object of app, channel, signing, plugin and permission data plus screen
     * size, and replies with its string form.
     */
    private void getPrivacyProtocolInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", UIUtil.getString("app_name"));
            jsonObject.put("channel", App.get().channel);
            jsonObject.put("appId", App.getAppInfo().getPackName());
            jsonObject.put("company", App.getAppInfo().getCertType());
            jsonObject.put("sign", App.getAppInfo().getCompanySign());
            jsonObject.put("appSdK", WebAgreementManager.getPlugins());
            jsonObject.put("permissions", WebAgreementManager.getPermission());
            // Width and height are swapped when the screen is not vertical. With getWidth 1080 and
            // getHeight 1920, vertical gives width "1080" and height "1920", otherwise width
            // "1920" and height "1080". Both are sent as strings.
            if (App.get().isScreenVertical) {
                jsonObject.put("width", App.getPhoneConf().getWidth() + "");
                jsonObject.put("height", App.getPhoneConf().getHeight() + "");
            } else {
                jsonObject.put("width", App.getPhoneConf().getHeight() + "");
                jsonObject.put("height", App.getPhoneConf().getWidth() + "");
            }
            jsonObject.put("isModal", "1");

        } catch (JSONException e) {
            // A JSONException is only logged, so the fields put before it are still sent in the
            // reply.
            e.printStackTrace();
        }
        respond(jsonObject.toString());
    }

    /**
     * Bundles this handler's platform with the caller's callback method and key into an observer
     * that HttpUtil receives. Used by uploadFile, getRequest and postRequest.
     */
    private BBPlatformRequestObserver createCallbackObserver(String callbackMethod, String callbackKey) {
        BBPlatformRequestObserver bbPlatformRequestObserver = new BBPlatformRequestObserver();
        bbPlatformRequestObserver.setPlatform(getPlatform());
        bbPlatformRequestObserver.setCallbackMethod(callbackMethod);
        bbPlatformRequestObserver.setCallbackKey(callbackKey);
        return bbPlatformRequestObserver;
    }

    private void openPermissionPage() {
        PermissionUtil.jumpToPermissionPage();
        finish(RouteResult.success());
    }

    /**
     * Only url is required; headers, callback_method and callback_key are passed on as read, even
     * when absent.
     */
    private void getRequest() {
        String url = getParam("url");
        if (TextUtils.isEmpty(url)) {
            finish(RouteResult.paramError());
            return;
        }
        HttpUtil.getRequest(
                url,
                getParam("headers"),
                createCallbackObserver(getParam("callback_method"), getParam("callback_key"))
        );
        // Finishes with success right after the request is handed to HttpUtil; the response goes
        // through the observer, not through this route's result.
        finish(RouteResult.success());
    }

    private void getBaseUrl() {
        // "2" selects the package-data base URL and "1" the account base URL. Any other value,
        // including the default "0" when type is missing, selects the common base URL.
        String baseUrlType = getParamOrDefault("type", "0");
        if ("2".equals(baseUrlType)) {
            respond(PackageDataApiManager.getInstance().getBaseUrl());
        } else if ("1".equals(baseUrlType)) {
            respond(BBNetWorkHelper.getAccountBaseUrl());
        } else {
            respond(BBNetWorkHelper.getCommonBaseUrl());
        }
    }

    /**
     * Same flow as getRequest, with post_params passed through as a raw string.
     */
    private void postRequest() {
        String url = getParam("url");
        if (TextUtils.isEmpty(url)) {
            finish(RouteResult.paramError());
            return;
        }
        HttpUtil.postRequest(
                url,
                getParam("headers"),
                getParam("post_params"),
                createCallbackObserver(getParam("callback_method"), getParam("callback_key"))
        );
        finish(RouteResult.success());
    }

    private void removeSharedPreferences() {
        // An empty or missing key is rejected; otherwise the entry is removed and success is
        // reported even if the key was never stored.
        String removeKey = getParamOrDefault("key", "");
        if (TextUtils.isEmpty(removeKey)) {
            finish(RouteResult.paramError());
            return;
        }
        SpUtil.remove(removeKey);
        finish(RouteResult.success());
    }

    private void isInternationalApp() {
        // Replies with a boolean through sendBoolean rather than a string through respond.
        sendBoolean(ApkUtil.isInternationalApp());
    }

    private void getSchemeUrlParams() {
        // Read-once value: the stored parameters are cleared to "" before replying, so a second
        // call returns "" until something stores them again.
        String schemeUrlParams = SpUtil.getString("SCHEME_URL_PARAMS", "");
        SpUtil.putString("SCHEME_URL_PARAMS", "");
        respond(schemeUrlParams);
    }

    private void getChannel() {
        // Replies with ChannelUtil's modification channel, not the App.get().channel field used in
        // getPrivacyProtocolInfo.
        respond(ChannelUtil.getModificationChannel());
    }

    private void getAllAKeyChain() {
        // Returns every stored entry in one reply; no key is needed.
        respond(KeyChainProxy.get().getAllData());
    }

    private void removeAKeyChainKey() {
        String key = getParam("key");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        // The a-key-chain methods pass getPlatform() along with the key, while setKeyChain,
        // getKeyChain and deleteKeyChain go through PlatformSystem without it.
        KeyChainProxy.get().platformRemoveKey(key, getPlatform());
        finish(RouteResult.success());
    }

    private void getAKeyChain() {
        String key = getParam("key");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        // A key with no stored entry comes back as the "" default.
        respond(KeyChainProxy.get().platformGetExtra(key, "", getPlatform()));
    }

    /**
     * Only the key is checked; value is passed to platformPutExtra as read, even if it is empty or
     * missing.
     */
    private void setAKeyChain() {
        String key = getParam("key");
        String value = getParam("value");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        KeyChainProxy.get().platformPutExtra(key, value, getPlatform());
        finish(RouteResult.success());
    }

    private void setSharedPreferences() {
        // Unlike setKeyChain, an empty value is allowed and stored as "".
        String key = getParamOrDefault("key", "");
        String value = getParamOrDefault("value", "");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        SpUtil.putString(key, value);
        finish(RouteResult.success());
    }

    /**
     * 退出游戏回到平台
     */
    private void exitGameForSuperApp() {
        // Finishes with success right after the shutdown call returns.
        ShutdownPao.exitGameForSuperApp();
        finish(RouteResult.success());
    }

    private void getSdCardAvailableSize() {
        // Replies with PlatformSystem's value unchanged.
        respond(PlatformSystem.getSDAvailableSize());
    }

    /**
     * 获取游戏更新内容
     */
    private void getGamePatchPath() {
        // When App.get().u3d is true, version is ignored and the current patch path is returned
        // directly.
        String version = getParamOrDefault("version", "");
        if (!App.get().u3d) {
            if (!TextUtils.isEmpty(version)) {
                String game2DVersion = SpUtil.getString("game2dversion", "");
                // The first version ever stored also starts the hot-fix service request. Later
                // calls only overwrite the stored version and do not start it again.
                if (TextUtils.isEmpty(game2DVersion)) {
                    SpUtil.putString("game2dversion", version);
                    HotFixPao.startRequestServiceHotFixInfo();
                } else {
                    SpUtil.putString("game2dversion", version);
                }
            } else {
                // In the non-u3d case a missing version replies "" and skips the patch path
                // entirely.
                respond("");
                return;
            }
        }
        // Reached in the u3d case, and in the non-u3d case once a version has been stored.
        respond(HotFixPao.getGamePatchPath());
    }

    private void getGUID() {
        // The next group of device getters each reply with one PlatformSystem value unchanged.
        respond(PlatformSystem.getGUID());
    }

    private void getDeviceModel() {
        respond(PlatformSystem.getDeviceModel());
    }

    private void getCarrier() {
        respond(PlatformSystem.getCarrier());
    }

    private void getAndroidId() {
        respond(PlatformSystem.getAndroidId());
    }

    private void getOldDeviceId() {
        respond(PlatformSystem.getDeviceId());
    }

    private void getNewDeviceId() {
        // Unlike getOldDeviceId, this reads its id from AiolosAnalytics using the App instance.
        respond(AiolosAnalytics.get().getAndroidId(App.get()));
    }

    private void getSdTotalSize() {
        respond(PlatformSystem.getSDTotalSize());
    }

    private void getSdCardPath() {
        respond(PlatformSystem.getSDCardPath());
    }

    private void getLocalMacAddress() {
        respond(PlatformSystem.getLocalMacAddress());
    }

    private void isTablet() {
        // isTablet and getDebug reply through sendBoolean; the other getters use respond.
        sendBoolean(PlatformSystem.isTablet());
    }

    private void getLanguage() {
        respond(PlatformSystem.getLanguage());
    }

    private void getDebug() {
        sendBoolean(PlatformSystem.getDebug());
    }

    /**
     * Reads the value stored under key in App.get().METADATA, typed by parmType ("string" if
     * absent). Defaults are 0, 0L, 0, false or "" when the key is missing.
     */
    private void getMetaData() {
        String key = getParam("key");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        String parmType = getParamOrDefault("parmType", "string");
        // Lower-casing with Locale.ENGLISH makes "INT" or "Boolean" match the cases whatever the
        // device locale is.
        parmType = parmType.toLowerCase(Locale.ENGLISH);
        // A parmType outside the five listed values matches no case, and this method sends no
        // reply.
        switch (parmType) {
            case "int":
                sendInt(App.get().METADATA.getInt(key, 0));
                break;
            case "long":
                sendLong(App.get().METADATA.getLong(key, 0L));
                break;
            case "double":
                sendDouble(App.get().METADATA.getDouble(key, 0));
                break;
            case "boolean":
                sendBoolean(App.get().METADATA.getBoolean(key, false));
                break;
            case "string":
                respond(App.get().METADATA.getString(key, ""));
                break;
        }
    }

    private void getVersionName() {
        respond(PlatformSystem.getVersionName());
    }

    private void getCountry() {
        respond(PlatformSystem.getCountry());
    }

    private void getPackageName() {
        respond(PlatformSystem.getPackageName());
    }

    private void setPreventRecordingScreen() {
        // Turns the block on screen recording on and reports success; clearPreventRecordingScreen
        // below turns it off.
        UIUtil.setPreventRecordingScreen();
        finish(RouteResult.success());
    }

    private void clearPreventRecordingScreen() {
        UIUtil.clearPreventRecordingScreen();
        finish(RouteResult.success());
    }

    private void setKeyChain() {
        String key = getParamOrDefault("key", "");
        String value = getParamOrDefault("value", "");
        // Both key and value must be non-empty, which is stricter than setAKeyChain and
        // setSharedPreferences.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            finish(RouteResult.paramError());
            return;
        }
        PlatformSystem.setKeyChain(key, value);
        finish(RouteResult.success());
    }

    private void getKeyChain() {
        String key = getParamOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        // Replies with whatever PlatformSystem returns for the key.
        respond(PlatformSystem.getKeyChain(key));
    }

    private void deleteKeyChain() {
        String key = getParamOrDefault("key", "");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        // Success is reported once the call returns, whether or not the key existed.
        PlatformSystem.deleteKeyChain(key);
        finish(RouteResult.success());
    }

    /**
     * Same type dispatch as getMetaData but read from SpUtil preferences. The key is checked
     * before parmType is used.
     */
    private void getStringForKey() {
        String key = getParamOrDefault("key", "");
        String parmType = getParamOrDefault("parmType", "string");
        if (TextUtils.isEmpty(key)) {
            finish(RouteResult.paramError());
            return;
        }
        parmType = parmType.toLowerCase(Locale.ENGLISH);
        switch (parmType) {
            case "int":
                sendInt(SpUtil.getInt(key, 0));
                break;
            case "long":
                sendLong(SpUtil.getLong(key, 0));
                break;
            case "double":
                // The "double" case reads a stored float through getFloat and sends it through
                // sendDouble.
                sendDouble(SpUtil.getFloat(key, 0.0f));
                break;
            case "boolean":
                sendBoolean(SpUtil.getBoolean(key, false));
                break;
            case "string":
                respond(SpUtil.getString(key, ""));
                break;
        }
    }

    private void jumpToApplicationSettingPage() {
        // Starts the settings intent from the App context and reports success without waiting for
        // the user to return.
        App.get().startActivity(IntentActionUtil.getAppSettingIntent());
        finish(RouteResult.success());
    }

    private void getDeviceInfo() {
        respond(PlatformSystem.getDeviceInfo());
    }

    private void test() {
        // Shows a long toast and finishes with success; a quick way to check that routing reaches
        // this handler.
        ToastUtil.toastLong("测试路由成功");
        finish(RouteResult.success());
    }
}
