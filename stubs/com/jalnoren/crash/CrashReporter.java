/*
 * Stand-in for the crash-reporting service, which this app does not contain: it reports no
 * crashes, but keeps the last extra-info map that CrashExtraInfoManager hands it as the extra data
 * that its crash reports would carry, and logs it.
 */
package com.jalnoren.crash;

import com.jalnoren.interfaces.ExtraAnalysisListener;
import com.jalnoren.utils.BBLogUtil;

import java.util.Map;
import java.util.TreeMap;

public class CrashReporter implements ExtraAnalysisListener {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private Map<String, String> extraData = new TreeMap<>();

    public static CrashReporter get() {
        return INSTANCE;
    }

    @Override
    public synchronized void onRefresh(Map<String, String> extraInfo) {
        extraData = new TreeMap<>(extraInfo);
        BBLogUtil.i("CrashReporter", "extra data: " + extraData);
    }
}
