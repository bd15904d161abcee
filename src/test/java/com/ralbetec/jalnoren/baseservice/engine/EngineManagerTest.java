/*
 * Tests EngineManager's game-state flags, its listeners and its messages to the game. It also
 * tests the route from EngineMessageManager status strings to those listeners, and the Cocos2dx
 * engine's view and callbacks. setUp resets the static flags and clears the listener list. It then
 * installs a recording listener and a CallNative.game that records each message as
 * context|key|json, so every test starts alike with the home page marked as shown.
 */
package com.ralbetec.jalnoren.baseservice.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.utils.GameCallbackManager;
import com.ralbetec.jalnoren.cocos2dx.Cocos2dxContentView;
import com.ralbetec.jalnoren.cocos2dx.Cocos2dxEngineImpl;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EngineManagerTest {
    private final List<String> toGame = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // The flags are static and would carry over between tests, so they are set here; only
        // isHomePageShowed starts true.
        EngineManager.isGameLoaded = false;
        EngineManager.canStartGame = false;
        EngineManager.intoGame = false;
        EngineManager.leaveWelcomeScene = false;
        EngineManager.isHomePageShowed = true;
        EngineManager.engineListenerList.clear();
        CallNative.game = new CallNative.Game() {
            @Override
            public void onMessage(String context, String key, String json) {
                toGame.add(context + "|" + key + "|" + json);
            }
        };
        EngineManager.addListener(new EngineListener() {
            public void initHomePage() { heard.add("initHomePage"); }
            public void intoGame() { heard.add("intoGame"); }
            public void goBackToHomePage() { heard.add("goBackToHomePage"); }
            public void onGameExit() { heard.add("onGameExit"); }
            public void onGameLoaded() { heard.add("onGameLoaded"); }
        });
    }

    @After
    public void tearDown() {
        CallNative.game = null;
    }

    @Test
    public void publicCallsSendTheirStatusCodes() {
        EngineManager.initHomePage();
        EngineManager.intoGame();
        EngineManager.goBackToHomePage();
        EngineManager.onGameExit();
        // Each public call sends one gameStatus message with an empty key and its own status
        // number, in call order.
        assertEquals("[gameStatus||2, gameStatus||3, gameStatus||6, gameStatus||10]", toGame.toString());
    }

    @Test
    public void engineEventsReachListenersOnHomePageChanges() {
        for (String event : new String[]{"gameStart", "intoGame", "leaveWelcomeScene", "goBackToHomePage",
                "backToWelcomeScene", "gameExit", "gameCompleted"}) {
            // All seven status strings are accepted, yet listeners hear only four events, in this
            // order.
            assertTrue(EngineMessageManager.onGameStatus(event));
        }
        assertEquals("[initHomePage, intoGame, goBackToHomePage, onGameExit]", heard.toString());
    }

    @Test
    public void gameStartsOnlyAfterBothLoadAndStartInEitherOrder() {
        // Loading alone only tells listeners. startGame then sends the start message at once
        // because both conditions now hold.
        EngineMessageManager.onGameStatus("gameLoaded");
        assertEquals("[onGameLoaded]", heard.toString());
        assertTrue(toGame.isEmpty());
        EngineManager.startGame();
        assertEquals("[startGame||]", toGame.toString());

        toGame.clear();
        // The flags are cleared to try the reverse order: startGame alone sends nothing, and the
        // later load sends it.
        EngineManager.isGameLoaded = false;
        EngineManager.canStartGame = false;
        EngineManager.startGame();
        assertTrue(toGame.isEmpty());
        EngineMessageManager.onGameStatus("gameLoaded");
        assertEquals("[startGame||]", toGame.toString());
    }

    @Test
    public void cocos2dxEngineMakesItsViewAndReachesTheEngine() {
        Cocos2dxEngineImpl engine = Cocos2dxEngineImpl.getInstance();
        // The engine builds a Cocos2dxContentView. Its gameCallback sends JSON with null context
        // and key, while GameCallbackManager sends an empty or given key.
        assertTrue(engine.createEngineView(RuntimeEnvironment.getApplication()) instanceof Cocos2dxContentView);
        engine.gameCallback("{\"a\":1}");
        GameCallbackManager.gameCallback("onPay", "{}");
        GameCallbackManager.gameCallback("onHttp", "k1", "{}");
        assertEquals("[null|null|{\"a\":1}, onPay||{}, onHttp|k1|{}]", toGame.toString());
    }
}
