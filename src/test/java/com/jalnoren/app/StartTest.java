/*
 * A Robolectric test that runs the app's start-up and one activity life cycle. It checks the
 * registered built-in modules, the channel, App's record of the main and current activity, that
 * the engine view is the first content child, and the order of module hooks. A recording module is
 * registered before the activity is built, so it hears every hook it overrides from afterSDKInit
 * on.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jalnoren.base.AppModule;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.cocos2dx.Cocos2dxContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Records each overridden hook by a short name in call order, so the test can compare the
     * whole sequence as one string.
     */
    static class RecordingModule extends AppModule<Object> {
        final List<String> hooks = new ArrayList<>();

        RecordingModule(Context context) {
            super(context);
        }

        public String getModuleName() { return "Recording"; }
        public String desc() { return "records hooks"; }
        protected Object getModuleImpl() { return this; }
        public void afterSDKInit() { hooks.add("afterSDKInit"); }
        public void onHomePageCreate() { hooks.add("onHomePageCreate"); }
        public void onHomePageResume() { hooks.add("onHomePageResume"); }
        public void onActivityResumed(Activity activity) { hooks.add("resumed"); }
        public void onActivityPaused(Activity activity) { hooks.add("paused"); }
        public void onActivityDestroyed(Activity activity) { hooks.add("destroyed"); }
    }

    @Test
    public void appStartsTheActivityWithTheEngineViewAndDrivesModuleHooks() {
        RecordingModule module = new RecordingModule(App.get());
        // Registered before the activity is built, so it is already in the registry when start-up
        // fires afterSDKInit and the later hooks.
        AppModuleManager.get().register(module);
        // If a built-in module is missing, the failure message shows the names that are actually
        // registered.
        assertTrue(AppModuleManager.get().getModuleNames().toString(),
                AppModuleManager.get().getModuleNames().containsAll(Arrays.asList(
                        "AD_AdManager", "GooglePlayPurchases")));
        assertEquals("google", App.get().channel);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertSame(activity, App.get().mainActivity);
        assertSame(activity, App.get().getCurAct());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxContentView);
        // pause produces the recorded paused and destroy produces destroyed; stop has no hook in
        // AppModuleManager.
        controller.pause().stop().destroy();
        // The expected order is afterSDKInit and onHomePageCreate during creation, then resumed
        // before onHomePageResume, then paused, then destroyed.
        assertEquals("[afterSDKInit, onHomePageCreate, resumed, onHomePageResume, paused, destroyed]",
                module.hooks.toString());
    }
}
