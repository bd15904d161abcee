package com.jalnoren.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnoren.managers.CrashExtraInfoManager;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

/**
 * The launcher activity: it hosts the engine's view, drives the home-page hooks of the app
 * modules, and lets the game start. A link that opens it leaves its query for the game.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepSchemeUrlParams(getIntent());
        App.get().mainActivity = this;
        setContentView(EngineMessageManager.getEngine().createEngineView(this));
        AppModuleManager.get().afterSDKInit();
        AppModuleManager.get().onHomePageCreate();
        EngineManager.startGame();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        keepSchemeUrlParams(intent);
    }

    /**
     * Keeps the query of the link (the intent's data) under SCHEME_URL_PARAMS, where the game reads it once.
     */
    private static void keepSchemeUrlParams(Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        if (link != null && link.getEncodedQuery() != null) {
            SpUtil.putString("SCHEME_URL_PARAMS", link.getEncodedQuery());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppModuleManager.get().onHomePageResume();
        CrashExtraInfoManager.INSTANCE.onAppForeground();
        CrashExtraInfoManager.INSTANCE.setExtraInfo(CrashExtraInfoManager.KEY_APP_STATE, "foreground");
    }

    @Override
    protected void onStop() {
        super.onStop();
        CrashExtraInfoManager.INSTANCE.onAppBackground();
        CrashExtraInfoManager.INSTANCE.setExtraInfo(CrashExtraInfoManager.KEY_APP_STATE, "background");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (App.get().mainActivity == this) {
            App.get().mainActivity = null;
        }
    }
}
