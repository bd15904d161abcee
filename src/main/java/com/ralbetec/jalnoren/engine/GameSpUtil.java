package com.ralbetec.jalnoren.engine;

/**
 * The name of the SharedPreferences file that holds the game's own values.
 */
public class GameSpUtil {
    public static String spName = "game_sp";

    public static void setSp(String spFileName) {
        spName = spFileName;
    }
}
