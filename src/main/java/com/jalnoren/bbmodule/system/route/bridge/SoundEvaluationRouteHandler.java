/*
 * Routes sound-evaluation requests from the game layer to the static SoundEvaluationPao service.
 * handle runs the base class first, then maps each method name to one call covering init,
 * permission check and request, start, stop or cancel, playback, release and offline resources.
 * Start and init take the whole parameter string as client info, while the offline download reads
 * named fields. Unknown method names get no reply from this class.
 */
package com.jalnoren.bbmodule.system.route.bridge;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.SoundEvaluationPao;

/**
 * 功能:评测相关
 */
public class SoundEvaluationRouteHandler extends RouteBridge {

    public SoundEvaluationRouteHandler(String router) {
        super(router);
    }

    @Override
    public void handle(RouteRequest request) {
        super.handle(request);
        // Names must match exactly as written, including "requestRecordAudioPermssion" and the
        // "OffLine" casing.
        switch (request.action) {
            case "init":
                initEvaluator();
                break;
            case "isEnable":
                isEnable();
                break;
            case "isHasRecordPermission":
                hasRecordPermission();
                break;
            case "requestRecordAudioPermssion":
                requestRecordPermission();
                break;
            case "start":
                startEvaluation();
                break;
            case "stop":
                stopEvaluation();
                break;
            case "cancel":
                cancelEvaluation();
                break;
            case "playBack":
                playBack();
                break;
            case "stopPlayBack":
                stopPlayBack();
                break;
            case "release":
                release();
                break;
            case "getSoundPath":
                getSoundPath();
                break;
            case "downloadOffLineResource":
                // 下载离线资源
                downloadOfflineResource();
                break;
            case "isOffLineResourceExist":
                isOfflineResourceExist();
                break;
            // The default branch sends nothing, so a misspelled method name leaves the caller
            // without a callback.
            default:
                break;
        }
    }

    /**
     * 下载离线资源
     */
    private void downloadOfflineResource() {
        // appId and clientInfo are not checked, so null or empty values go straight to the
        // download call, and success is replied regardless.
        String appId = getString("appId");
        String clientInfo = getString("clientInfo");
        SoundEvaluationPao.downloadOffLineResource(appId, clientInfo);
        callback(RouteResult.success());
    }

    /**
     * 初始化识音
     */
    private void initEvaluator() {
        // The raw parameter string is the client info here. A null or empty value becomes "", so
        // init is always called, unlike start, which rejects empty input.
        String clientInfo = getParamsString();
        if (TextUtils.isEmpty(clientInfo)) {
            SoundEvaluationPao.init("");
        } else {
            SoundEvaluationPao.init(clientInfo);
        }
        callback(RouteResult.success());
    }

    /**
     * 识音是否可用
     */
    private void isEnable() {
        callbackBoolean(SoundEvaluationPao.isEnable());
    }

    /**
     * 是否有录音权限
     */
    private void hasRecordPermission() {
        callbackBoolean(SoundEvaluationPao.isHasRecordPermission());
    }

    private void isOfflineResourceExist() {
        callbackBoolean(SoundEvaluationPao.isOffLineResourceExist());
    }

    /**
     * 请求录音权限
     */
    private void requestRecordPermission() {
        SoundEvaluationPao.requestRecordAudioPermssion();
        callback(RouteResult.success());
    }

    /**
     * 开始识音
     */
    private void startEvaluation() {
        String clientInfo = getParamsString();
        // Starting without client info replies fail, and SoundEvaluationPao.start is never called.
        if (TextUtils.isEmpty(clientInfo)) {
            callback(RouteResult.fail());
            return;
        }
        SoundEvaluationPao.start(clientInfo);
        callback(RouteResult.success());
    }

    /**
     * 停止识音
     */
    private void stopEvaluation() {
        SoundEvaluationPao.stop();
        callback(RouteResult.success());
    }

    /**
     * 取消识音
     */
    private void cancelEvaluation() {
        SoundEvaluationPao.cancel();
        callback(RouteResult.success());
    }

    /**
     * 播放录音
     */
    private void playBack() {
        SoundEvaluationPao.playBack();
        callback(RouteResult.success());
    }

    /**
     * 停止播放录音
     */
    private void stopPlayBack() {
        SoundEvaluationPao.stopPlayBack();
        callback(RouteResult.success());
    }

    /**
     * 释放资源
     */
    private void release() {
        SoundEvaluationPao.release();
        callback(RouteResult.success());
    }

    /**
     * 获取音频路径
     */
    private void getSoundPath() {
        String soundPath = SoundEvaluationPao.getSoundPath();
        // The path is replied exactly as SoundEvaluationPao returns it; no existence check is made
        // here.
        callbackString(soundPath);
    }
}
