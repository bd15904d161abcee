package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * What kind of package this is, as the manifest's meta-data sets it.
 */
public class ApkUtil {
    public static boolean isInternationalApp() {
        return App.get().METADATA.getBoolean("INTERNATIONAL_APP", false);
    }

    /**
     * An international package given out through a domestic channel.
     */
    public static boolean isDomesticChannelInternationalApp() {
        return isInternationalApp() && App.get().METADATA.getBoolean("DOMESTIC_CHANNEL", false);
    }
}
