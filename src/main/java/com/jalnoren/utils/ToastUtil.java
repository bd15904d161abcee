/*
 * Shows a short or long toast from any thread by handing the work to UIUtil.postTaskSafely, which
 * runs it on the main thread.
 */
package com.jalnoren.utils;

import android.widget.Toast;

import com.jalnoren.app.App;

public class ToastUtil {
    public static void showToastShort(final String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(final String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // Uses the application context, so no activity has to be alive.
                Toast.makeText(App.get(), text, duration).show();
            }
        });
    }
}
