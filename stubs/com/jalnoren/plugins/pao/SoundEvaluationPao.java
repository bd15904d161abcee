/*
 * Stand-in for the sound-evaluation plug-in (speech scoring SDK), which this app does not
 * contain: it is never enabled, has no record permission, recording and playback do nothing, and
 * there is no sound file or offline resource.
 */
package com.jalnoren.plugins.pao;

public class SoundEvaluationPao {
    public static void init(String clientInfo) {
    }

    public static boolean isEnable() {
        return false;
    }

    public static boolean isHasRecordPermission() {
        return false;
    }

    public static void requestRecordAudioPermssion() {
    }

    public static void start(String clientInfo) {
    }

    public static void stop() {
    }

    public static void cancel() {
    }

    public static void playBack() {
    }

    public static void stopPlayBack() {
    }

    public static void release() {
    }

    public static String getSoundPath() {
        return "";
    }

    public static void downloadOffLineResource(String appId, String clientInfo) {
    }

    public static boolean isOffLineResourceExist() {
        return false;
    }
}
