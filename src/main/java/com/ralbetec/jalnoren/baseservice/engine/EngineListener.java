package com.ralbetec.jalnoren.baseservice.engine;

/**
 * Told by EngineManager of the game's state changes.
 */
public interface EngineListener {
    void initHomePage();

    void intoGame();

    void goBackToHomePage();

    void onGameExit();

    void onGameLoaded();
}
