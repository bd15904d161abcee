/*
 * Sets the app up once per process, then holds process-wide state: the static instance, the
 * manifest meta-data and the settings read from it, and the activity in front. onCreate runs in a
 * fixed order: meta-data, base utilities, lifecycle callbacks, engine, app modules and route
 * handlers, then the module start hook, network receiver, crash listener and config request. The
 * lifecycle callbacks keep curAct current and pass resume, pause and destroy on to
 * AppModuleManager. AppInfo and PhoneConf read through the static instance, so they work only
 * after onCreate.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalnoren.bbmodule.system.route.RouteManager;
import com.jalnoren.bbmodule.system.route.bridge.AccountRouteHandler;
import com.jalnoren.bbmodule.system.route.bridge.PlatformRouteHandler;
import com.jalnoren.bbmodule.system.route.bridge.RouteBridge;
import com.jalnoren.bbmodule.system.route.bridge.SoundEvaluationRouteHandler;
import com.jalnoren.crash.CrashReporter;
import com.jalnoren.managers.CrashExtraInfoManager;
import com.jalnoren.plugin.admanager.PluginAdManager;
import com.jalnoren.plugin.config.ConfigManager2;
import com.jalnoren.plugin.googleplaypurchases.PluginGooglePlayPurchases;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.baseservice.manager.NetChangeManager;
import com.ralbetec.jalnoren.cocos2dx.Cocos2dxEngineImpl;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.json.JsonModule;
import com.ralbetec.jalnoren.kitchen.BuildConfig;
import com.ralbetec.jalnoren.thread.ThreadManagerModule;

/**
 * The application: its onCreate is the start. It reads the settings from the manifest's
 * meta-data, registers the SDK modules, the app modules and the route handlers, and sets the
 * engine bridge going.
 */
public class App extends Application {
    /**
     * Null until onCreate runs; App.get() returns it.
     */
    private static App instance;

    public Activity mainActivity;
    /**
     * The activity last created or resumed. It is null after that activity is destroyed, until
     * another is created or resumed.
     */
    private Activity curAct;
    public String channel;
    /**
     * Never null once onCreate has run: it becomes an empty bundle when the manifest has no
     * meta-data or the lookup fails.
     */
    public Bundle METADATA;
    public boolean u3d;
    public boolean debug;
    public boolean isScreenVertical;

    public static App get() {
        return instance;
    }

    public Activity getCurAct() {
        return curAct;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that App.get() is already non-null for every step below and anything they
        // call.
        instance = this;
        debug = BuildConfig.DEBUG;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            METADATA = info.metaData == null ? new Bundle() : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            METADATA = new Bundle();
        }
        // Absent settings fall back to an empty channel and to false for U3D and SCREEN_VERTICAL.
        channel = METADATA.getString("CHANNEL", "");
        u3d = METADATA.getBoolean("U3D", false);
        isScreenVertical = METADATA.getBoolean("SCREEN_VERTICAL", false);

        BaseSpUtil.init(this);
        BBHelper.init(debug, new JsonModule(), new ThreadManagerModule());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on creation too, so curAct is known before the first resume.
                curAct = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                curAct = activity;
                CrashExtraInfoManager.INSTANCE.setExtraInfo(CrashExtraInfoManager.KEY_ACTIVITY, activity.getClass().getName());
                AppModuleManager.get().onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AppModuleManager.get().onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppModuleManager.get().onActivityDestroyed(activity);
                // Cleared only if the destroyed activity is still the current one. For example, A
                // resumed, then B resumed, then A destroyed leaves curAct at B.
                if (curAct == activity) {
                    curAct = null;
                }
            }
        });

        EngineMessageManager.setEngine(Cocos2dxEngineImpl.getInstance());
        EngineManager.initGameStatusHandler();
        // Registered before the onApplicationCreate call below, so that call already knows these
        // modules.
        AppModuleManager.get().register(new PluginAdManager(this));
        AppModuleManager.get().register(new PluginGooglePlayPurchases(this));
        // RouteManager keys handlers by these names, which the game's requests pass as
        // handlerName. A second handler with the same name would replace the first.
        RouteManager.register(new RouteBridge("system"));
        RouteManager.register(new AccountRouteHandler("account"));
        RouteManager.register(new PlatformRouteHandler("platform"));
        RouteManager.register(new SoundEvaluationRouteHandler("soundEvaluation"));
        AppModuleManager.get().onApplicationCreate();
        // Registered on the application, so connectivity broadcasts reach NetChangeManager for the
        // life of the process.
        registerReceiver(NetChangeManager.getInstance(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        CrashExtraInfoManager.INSTANCE.addListener(CrashReporter.get());
        ConfigManager2.getInstance().requestConfig();
    }

    public static AppInfo getAppInfo() {
        // A new object each call. Its getters read the meta-data at call time.
        return new AppInfo();
    }

    public static PhoneConf getPhoneConf() {
        return new PhoneConf();
    }

    /**
     * The app's identity: its package and the signing company, from the meta-data.
     */
    public static class AppInfo {
        public String getPackName() {
            return instance.getPackageName();
        }

        public String getCertType() {
            return instance.METADATA.getString("CERT_TYPE", "");
        }

        public String getCompanySign() {
            return instance.METADATA.getString("COMPANY_SIGN", "");
        }
    }

    /**
     * The screen's size in pixels, as the display reports it.
     */
    public static class PhoneConf {
        /**
         * Read through instance when the object is built, so building a PhoneConf before
         * App.onCreate throws NullPointerException.
         */
        private final DisplayMetrics metrics = instance.getResources().getDisplayMetrics();

        public int getWidth() {
            return metrics.widthPixels;
        }

        public int getHeight() {
            return metrics.heightPixels;
        }
    }
}
