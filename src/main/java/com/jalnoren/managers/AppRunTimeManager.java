package com.jalnoren.managers;

import android.os.SystemClock;

import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Records how long the app runs, in seconds: this run's time and today's, each the sum of the
 * spans from a start to its stop (a running span counts up to now). Today's time is kept in the
 * preferences with its date, so it goes on across runs and begins again at 0 on a new day; a span
 * across midnight counts only its part since midnight.
 */
public class AppRunTimeManager {
    private static final String KEY_DAY = "APP_RUN_TIME_DAY";
    private static final String KEY_DAY_MILLIS = "APP_RUN_TIME_DAY_MILLIS";
    private static final AppRunTimeManager instance = new AppRunTimeManager();

    private long spanStart = -1;
    private long singleMillis;

    public static AppRunTimeManager get() {
        return instance;
    }

    /**
     * Starts a span (the sign names its caller, for the log); while one runs, another start is ignored.
     */
    public synchronized void startToRecordAppRunTime(String sign) {
        if (spanStart >= 0) {
            return;
        }
        BBLogUtil.d("AppRunTimeManager start, sign: " + sign);
        spanStart = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the running span, if any, and adds it to this run's and today's time.
     */
    public synchronized void stopToRecordAppRunTime() {
        if (spanStart < 0) {
            return;
        }
        long span = SystemClock.elapsedRealtime() - spanStart;
        singleMillis += span;
        SpUtil.putInt(KEY_DAY_MILLIS, (int) (storedDayMillis() + todayPart(span)));
        SpUtil.putString(KEY_DAY, today());
        spanStart = -1;
    }

    public synchronized long getSingleRunTime() {
        return (singleMillis + runningSpan()) / 1000;
    }

    public synchronized long getSingleDayRunTime() {
        return (storedDayMillis() + todayPart(runningSpan())) / 1000;
    }

    private long runningSpan() {
        return spanStart < 0 ? 0 : SystemClock.elapsedRealtime() - spanStart;
    }

    private long storedDayMillis() {
        return today().equals(SpUtil.getString(KEY_DAY, "")) ? SpUtil.getInt(KEY_DAY_MILLIS, 0) : 0;
    }

    private static long todayPart(long span) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return Math.min(span, System.currentTimeMillis() - midnight.getTimeInMillis());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
