/*
 * Callback that is handed a refreshed map of extra string info.
 */
package com.jalnoren.interfaces;

import java.util.Map;

public interface ExtraAnalysisListener {
    void onRefresh(Map<String, String> extraInfo);
}
