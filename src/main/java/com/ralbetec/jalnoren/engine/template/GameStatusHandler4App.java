package com.ralbetec.jalnoren.engine.template;

/**
 * The app's handler of game-status events.
 */
public abstract class GameStatusHandler4App implements FullGameStatusHandler {
}
