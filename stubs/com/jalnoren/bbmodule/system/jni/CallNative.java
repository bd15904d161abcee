/*
 * Stand-in for the cocos2d-x engine's native side, which this app does not contain. The app's
 * messages to the game arrive here and go to the game that is listening (the game stand-in), or
 * nowhere when none is.
 */
package com.jalnoren.bbmodule.system.jni;

public class CallNative {
    public interface Game {
        void onMessage(String context, String key, String json);
    }

    public static Game game;

    public static void cocos2dCallback(String json) {
        cocos2dCallback(null, null, json);
    }

    public static void cocos2dCallback(String context, String key, String json) {
        if (game != null) {
            game.onMessage(context, key, json);
        }
    }
}
