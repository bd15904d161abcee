/*
 * Tracks the game engine's state by listening to its status events and turns those events into
 * callbacks for registered EngineListeners. initGameStatusHandler must be called first so that
 * events reach the handler. The public methods send status codes to the engine through
 * EngineMessageManager, and the engine's answers come back through the handler, which updates the
 * static flags and notifies every listener. Home-page callbacks fire only when the derived "home
 * page shown" state changes. The game starts only after both the loaded event and a startGame
 * call, in either order.
 */
package com.ralbetec.jalnoren.baseservice.engine;

import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.engine.GameSpUtil;
import com.ralbetec.jalnoren.engine.template.FullGameStatusHandler;
import com.ralbetec.jalnoren.engine.template.GameStatusHandler4App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏状态管理
 */
public class EngineManager {

    private static EngineManager instance = new EngineManager();

    /**
     * Listeners are kept in registration order; addListener stores each one at most once.
     */
    static final List<EngineListener> engineListenerList = new CopyOnWriteArrayList<>();
    static boolean leaveWelcomeScene = false;//是否脱离欢迎页面（离开欢迎页）
    static boolean intoGame = false;//是否进入游戏
    /**
     * Starts as true, so the first intoGame or leaveWelcomeScene event fires intoGameCallback.
     */
    static boolean isHomePageShowed = true;//是否主页面Show着（用来更新是否主页面）
    static boolean isGameLoaded = false;//游戏加载完毕
    /**
     * Set only by startGame. Together with isGameLoaded it gates EngineCallbackManager.startGame.
     */
    static boolean canStartGame = false;//是否可以游戏引擎开始

    /**
     * Engine events arrive here. Each one sets a flag and then re-derives the page state, or
     * forwards the event to listeners.
     */
    private static final FullGameStatusHandler gameStatusHandler = new GameStatusHandler4App() {
        @Override
        public void intoGame() {
            intoGame = true;
            checkHomePage();
        }

        @Override
        public void leaveWelcomeScene() {
            leaveWelcomeScene = true;
            checkHomePage();
        }

        @Override
        public void backToWelcomeScene() {
            leaveWelcomeScene = false;
            checkHomePage();
        }

        @Override
        public void goBackToHomePage() {
            intoGame = false;
            checkHomePage();
        }

        @Override
        public void gameLoaded() {
            isGameLoaded = true;
            onGameLoadedCallback();
            // Listeners hear about the load first. The start attempt then succeeds only if
            // startGame has already been called.
            tryToStartGame();
        }

        @Override
        public void gameStart() {

            // The gameStart event reaches listeners as initHomePage, not as a game start.
            initHomePageCallback();
        }

        @Override
        public void gameCompleted() {
        }

        @Override
        public void gameExit() {
            onGameExitCallback();
        }
    };

    public static void initGameStatusHandler() {
        // 注册游戏状态监听器
        EngineMessageManager.addGameStatusHandler(gameStatusHandler);
    }

    /**
     * 用来设置 SharedPreferences 名称
     * @param spFileName sharedPreferences name
     */
    public static void setSpFileName(String spFileName) {
        GameSpUtil.setSp(spFileName);
    }

    /**
     * The native home page counts as hidden while either flag is set, and callbacks fire only on a
     * change. For example, intoGame followed by leaveWelcomeScene gives a single intoGameCallback.
     * goBackToHomePageCallback fires only after both goBackToHomePage and backToWelcomeScene have
     * cleared their flags.
     */
    private static void checkHomePage() {
        if (leaveWelcomeScene || intoGame) {
            if (isHomePageShowed) {
                isHomePageShowed = false;
                intoGameCallback();
            }
        } else {
            // 如果没有启动也没有进入游戏，就认为点击欢迎页的后退，回到Native主页了
            if (!isHomePageShowed) {
                isHomePageShowed = true;
                goBackToHomePageCallback();
            }
        }
    }

    public static void addListener(EngineListener engineListener) {
        if (engineListenerList.contains(engineListener)) {
            return;
        }
        engineListenerList.add(engineListener);
    }

    public static void removeListener(EngineListener engineListener) {
        engineListenerList.remove(engineListener);
    }

    public static void initHomePage() {
        try {
            // Exceptions from dispatch are printed and swallowed here. intoGame, goBackToHomePage
            // and onGameExit let theirs reach the caller.
            EngineMessageManager.dispatchGameStatus("2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initHomePageCallback() {
        // Each listener runs inside its own try block, so one that throws does not stop the others
        // from being notified.
        for (EngineListener listener : engineListenerList) {
            try {
                listener.initHomePage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void intoGame() {
        EngineMessageManager.dispatchGameStatus("3");
    }

    private static void intoGameCallback() {
        for (EngineListener listener : engineListenerList) {
            try {
                listener.intoGame();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void goBackToHomePage() {
        EngineMessageManager.dispatchGameStatus("6");
    }

    private static void goBackToHomePageCallback() {
        for (EngineListener listener : engineListenerList) {
            try {
                listener.goBackToHomePage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onGameExit() {
        EngineMessageManager.dispatchGameStatus("10");
    }

    private static void onGameExitCallback() {
        for (EngineListener listener : engineListenerList) {
            try {
                listener.onGameExit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void onGameLoadedCallback() {
        for (EngineListener listener : engineListenerList) {
            try {
                listener.onGameLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startGame() {
        canStartGame = true;
        tryToStartGame();
    }

    private static void tryToStartGame() {
        // Called from both startGame and gameLoaded, so whichever happens second triggers the
        // start. Neither flag is ever set back to false, so every later gameLoaded event starts
        // the game again.
        if (isGameLoaded && canStartGame) {
            EngineCallbackManager.startGame();
        }
    }

    public static boolean isGameLoaded() {
        return isGameLoaded;
    }
}
