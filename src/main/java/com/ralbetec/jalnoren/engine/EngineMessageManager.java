package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.engine.template.FullGameStatusHandler;
import com.ralbetec.jalnoren.engine.template.IEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the engine in use. Status codes go to it as the "gameStatus" message; the game-status
 * events it reports, by name, reach every added handler.
 */
public class EngineMessageManager {
    private static final List<FullGameStatusHandler> handlers = new ArrayList<>();
    private static IEngine engine;

    public static void setEngine(IEngine iEngine) {
        engine = iEngine;
    }

    public static IEngine getEngine() {
        return engine;
    }

    public static void addGameStatusHandler(FullGameStatusHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void dispatchGameStatus(String status) {
        engine.gameCallback("gameStatus", status);
    }

    /**
     * The entry through which the engine reports a game-status event. Returns false for an
     * unknown event.
     */
    public static boolean onGameStatus(String event) {
        for (FullGameStatusHandler handler : handlers) {
            switch (event) {
                case "intoGame":
                    handler.intoGame();
                    break;
                case "leaveWelcomeScene":
                    handler.leaveWelcomeScene();
                    break;
                case "backToWelcomeScene":
                    handler.backToWelcomeScene();
                    break;
                case "goBackToHomePage":
                    handler.goBackToHomePage();
                    break;
                case "gameLoaded":
                    handler.gameLoaded();
                    break;
                case "gameStart":
                    handler.gameStart();
                    break;
                case "gameCompleted":
                    handler.gameCompleted();
                    break;
                case "gameExit":
                    handler.gameExit();
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
}
