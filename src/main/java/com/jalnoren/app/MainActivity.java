package com.jalnoren.app;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.managers.CrashExtraInfoManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

/**
 * The launcher activity: it hosts the engine's view, drives the home-page hooks of the app
 * modules, and lets the game start.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.get().mainActivity = this;
        setContentView(EngineMessageManager.getEngine().createEngineView(this));
        AppModuleManager.get().afterSDKInit();
        AppModuleManager.get().onHomePageCreate();
        EngineManager.startGame();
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
