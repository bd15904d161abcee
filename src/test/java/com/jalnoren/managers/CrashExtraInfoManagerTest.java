package com.jalnoren.managers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.ExtraAnalysisListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CrashExtraInfoManagerTest {
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final ExtraAnalysisListener listener = new ExtraAnalysisListener() {
        @Override
        public void onRefresh(Map<String, String> extraInfo) {
            told.add(extraInfo.get("network") + "/" + extraInfo.get("battery"));
        }
    };

    @After
    public void tearDown() {
        CrashExtraInfoManager.INSTANCE.onAppBackground();
        CrashExtraInfoManager.INSTANCE.removeListener(listener);
        RxJavaHooks.reset();
    }

    private void setBattery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        App.get().sendStickyBroadcast(battery);
    }

    @Test
    public void networkChangesAndTheMinuteTimerRefreshTheInfo() throws Exception {
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        // The timer subscribes on a new thread: here it does so at once, in the caller.
        RxJavaHooks.setOnNewThreadScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        CrashExtraInfoManager.INSTANCE.addListener(listener);
        assertEquals(1, told.size());

        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(2, told.size());

        setBattery(45);
        CrashExtraInfoManager.INSTANCE.onAppForeground();
        CrashExtraInfoManager.INSTANCE.onAppForeground();
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        assertEquals(3, told.size());
        assertEquals("90", told.get(2).split("/")[1]);

        CrashExtraInfoManager.INSTANCE.onAppBackground();
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        assertEquals(3, told.size());
    }
}
