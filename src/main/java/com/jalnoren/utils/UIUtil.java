package com.jalnoren.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.jalnoren.app.App;

public class UIUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The string resource of that name, or "" when there is none.
     */
    public static String getString(String name) {
        int resId = App.get().getResources().getIdentifier(name, "string", App.get().getPackageName());
        return resId == 0 ? "" : getString(resId);
    }

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public static void postTaskSafely(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Keeps the current window out of screenshots and screen recordings.
     */
    public static void setPreventRecordingScreen() {
        final Activity activity = App.get().getCurAct();
        if (activity != null) {
            postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }

    public static void clearPreventRecordingScreen() {
        final Activity activity = App.get().getCurAct();
        if (activity != null) {
            postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }
    }
}
