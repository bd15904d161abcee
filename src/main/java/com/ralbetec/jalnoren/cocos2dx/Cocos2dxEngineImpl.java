/*
 * Connects the engine abstraction to cocos2d-x. It creates the Cocos2dxContentView that hosts the
 * game and forwards JSON messages for the game to CallNative.cocos2dCallback. One shared instance
 * is handed out by getInstance.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * <p>
 * cocos2d 游戏引擎代理
 */
public class Cocos2dxEngineImpl implements IEngine {
    private static Cocos2dxEngineImpl instance = new Cocos2dxEngineImpl();

    public static Cocos2dxEngineImpl getInstance() {
        return instance;
    }

    @Override
    public BaseEngineView createEngineView(Context context) {
        return new Cocos2dxContentView(context);
    }

    @Override
    public void gameCallback(String json) {
        CallNative.cocos2dCallback(json);
    }

    @Override
    public void gameCallback(String context, String json) {
        // Passes an empty key, so this call does the same as the three-argument overload with key
        // "".
        CallNative.cocos2dCallback(context, "", json);
    }

    @Override
    public void gameCallback(String context, String key, String json) {
        CallNative.cocos2dCallback(context, key, json);
    }
}
