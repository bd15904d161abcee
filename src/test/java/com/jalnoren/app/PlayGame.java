package com.jalnoren.app;

import com.jalnoren.game.GameStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;

/**
 * The start: Robolectric starts the app and its main activity, then the game stand-in plays the
 * file named by -Dgame.script. Run by ./play, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        try (FileReader script = new FileReader(System.getProperty("game.script"))) {
            new GameStandIn().play(script, System.out, new Runnable() {
                @Override
                public void run() {
                    ShadowLooper.idleMainLooper();
                }
            });
        }
    }
}
