package com.jalnoren.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.game.GameStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric starts the app and its main activity (opened with the link -Dgame.link,
 * if one is given), then the game stand-in plays the file named by -Dgame.script. The pump plays
 * the device: it moves the app's clock on with the wall clock, runs the main thread, and allows
 * the permissions that the app asks for. Run by ./play, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    @Test
    public void play() throws Exception {
        Intent intent = new Intent(App.get(), MainActivity.class);
        String link = System.getProperty("game.link", "");
        if (!link.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        try (FileReader script = new FileReader(System.getProperty("game.script"))) {
            new GameStandIn().play(script, System.out, new Runnable() {
                private long last = System.currentTimeMillis();

                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS);
                    last = now;
                    allow(App.get().getCurAct());
                    allow(App.get().mainActivity);
                }
            });
        }
    }

    /** The user taps Allow on the activity's latest permission request. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return;
        }
        answered.add(request);
        shadowOf(App.get()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }
}
