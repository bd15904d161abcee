package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import java.util.Arrays;

/**
 * Logging for the SDK. printBorder and addTags give a Printer that joins its arguments into one
 * line, framed by a border and prefixed by the tags.
 */
public class LogUtil {

    public static void e(Throwable throwable) {
        Log.e("LogUtil", Log.getStackTraceString(throwable));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static Printer printBorder() {
        return new Printer().printBorder();
    }

    public static Printer addTags(String... tags) {
        return new Printer().addTags(tags);
    }

    public static class Printer {
        private String tags = "";
        private boolean border;

        public Printer addTags(String... tags) {
            this.tags += Arrays.toString(tags);
            return this;
        }

        public Printer printBorder() {
            border = true;
            return this;
        }

        public void e(String tag, Object... msgs) {
            Log.e(tag, format(msgs));
        }

        public void log(String tag, Object... msgs) {
            Log.d(tag, format(msgs));
        }

        private String format(Object... msgs) {
            String text = tags + Arrays.deepToString(msgs);
            return border ? "────────\n" + text + "\n────────" : text;
        }
    }
}
