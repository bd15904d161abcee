package com.ralbetec.jalnoren.engine.template;

import android.content.Context;

/**
 * A game engine: it makes the view the game draws in and takes the app's messages to the game.
 */
public interface IEngine {
    BaseEngineView createEngineView(Context context);

    void gameCallback(String json);

    void gameCallback(String context, String json);

    void gameCallback(String context, String key, String json);
}
