package com.ralbetec.jalnoren.baseservice.net;

import com.jalnoren.app.App;

/**
 * The package-data server, whose base address the manifest's meta-data sets.
 */
public class PackageDataApiManager {
    private static final PackageDataApiManager INSTANCE = new PackageDataApiManager();

    public static PackageDataApiManager getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return App.get().METADATA.getString("PACKAGE_DATA_BASE_URL", "");
    }
}
