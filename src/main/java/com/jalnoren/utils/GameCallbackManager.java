package com.jalnoren.utils;

import com.ralbetec.jalnoren.engine.EngineMessageManager;

/**
 * Sends the app's messages to the game through the engine in use.
 */
public class GameCallbackManager {
    public static void gameCallback(String method, String json) {
        EngineMessageManager.getEngine().gameCallback(method, json);
    }

    public static void gameCallback(String method, String key, String json) {
        EngineMessageManager.getEngine().gameCallback(method, key, json);
    }
}
