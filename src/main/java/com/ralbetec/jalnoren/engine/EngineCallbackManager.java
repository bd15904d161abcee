package com.ralbetec.jalnoren.engine;

/**
 * Calls from the app that start things in the engine.
 */
public class EngineCallbackManager {
    public static void startGame() {
        EngineMessageManager.getEngine().gameCallback("startGame", "");
    }
}
