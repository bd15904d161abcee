/*
 * Stand-in for the cocos2d-x game, which this app does not contain. It plays the game from a text
 * file, one line each: a route request "handler action {params as JSON}", or a game-status event
 * "engine <event>" (gameLoaded, gameStart, intoGame, leaveWelcomeScene, backToWelcomeScene,
 * goBackToHomePage, gameCompleted, gameExit), or "wait <seconds>", while which the game plays on
 * and the pump keeps running. Each line goes through the entry that the engine's
 * native side calls, and the reply is printed; every message that the app sends to the game
 * (through CallNative) is printed too. Blank lines and lines starting with # are skipped. Once the
 * lines are played it waits until no message has come for a while, so that callbacks from HTTP,
 * billing or config arrive; the given pump runs the app's main thread meanwhile.
 */
package com.jalnoren.game;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.route.RouteManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;

public class GameStandIn {
    private static final String PLATFORM = "cocos2dx";
    private static final long QUIET_MILLIS = 1500;
    private static final long MAX_WAIT_MILLIS = 30000;

    private volatile long lastMessageAt;

    public void play(Reader script, final PrintStream out, Runnable pump) throws IOException, InterruptedException {
        CallNative.game = new CallNative.Game() {
            @Override
            public void onMessage(String context, String key, String json) {
                lastMessageAt = System.currentTimeMillis();
                out.println("game <- " + (context == null ? "" : context + " ")
                        + (key == null || key.isEmpty() ? "" : key + " ") + json);
            }
        };
        BufferedReader reader = new BufferedReader(script);
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            if ("engine".equals(parts[0])) {
                boolean known = parts.length > 1 && EngineMessageManager.onGameStatus(parts[1]);
                out.println(known ? "ok" : "unknown event");
            } else if ("wait".equals(parts[0]) && parts.length > 1) {
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(parts[1]) * 1000);
                while (System.currentTimeMillis() < until) {
                    pump.run();
                    Thread.sleep(Math.max(1, Math.min(50, until - System.currentTimeMillis())));
                }
                out.println("ok");
            } else if (parts.length < 2) {
                out.println("expected: handler action {params}");
            } else {
                String reply = RouteManager.route(PLATFORM, parts[0], parts[1], parts.length > 2 ? parts[2] : "");
                out.println(reply == null ? "unknown handler " + parts[0] : "reply " + reply);
            }
            pump.run();
        }
        lastMessageAt = System.currentTimeMillis();
        long end = lastMessageAt + MAX_WAIT_MILLIS;
        while (System.currentTimeMillis() - lastMessageAt < QUIET_MILLIS && System.currentTimeMillis() < end) {
            pump.run();
            Thread.sleep(50);
        }
        CallNative.game = null;
    }
}
