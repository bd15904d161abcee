package com.ralbetec.jalnoren.engine.template;

/**
 * The game-status events that the engine reports.
 */
public interface FullGameStatusHandler {
    void intoGame();

    void leaveWelcomeScene();

    void backToWelcomeScene();

    void goBackToHomePage();

    void gameLoaded();

    void gameStart();

    void gameCompleted();

    void gameExit();
}
