/*
 * Stand-in for the cocos2d-x engine's view, which this app does not contain: a plain, empty
 * BaseEngineView where the engine would draw the game.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;

import com.ralbetec.jalnoren.engine.template.BaseEngineView;

public class Cocos2dxContentView extends BaseEngineView {
    public Cocos2dxContentView(Context context) {
        super(context);
    }
}
