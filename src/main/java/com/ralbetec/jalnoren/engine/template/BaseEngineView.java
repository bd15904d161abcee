package com.ralbetec.jalnoren.engine.template;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an engine draws the game in.
 */
public class BaseEngineView extends FrameLayout {
    public BaseEngineView(Context context) {
        super(context);
    }
}
