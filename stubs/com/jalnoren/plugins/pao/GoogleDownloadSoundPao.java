/*
 * Stand-in for the downloaded-sound plug-in, which this app does not contain: no sound has been
 * downloaded, so there is no path.
 */
package com.jalnoren.plugins.pao;

public class GoogleDownloadSoundPao {
    public static String gameGetSoundPath() {
        return "";
    }
}
