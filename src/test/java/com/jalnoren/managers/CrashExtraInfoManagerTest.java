/*
 * Tests the crash extra info that CrashExtraInfoManager holds, read back as the last log line
 * under the CrashReporter tag. The first test drives an activity through start, a lost network, a
 * battery change and pause/stop. In that test RxJava's computation scheduler is a TestScheduler,
 * so the minute timer fires only when the test advances the clock. The second test registers a
 * listener from another thread while a notification is running and needs that registration to
 * finish. The scheduler hooks are reset after each test.
 */
package com.jalnoren.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.jalnoren.app.App;
import com.jalnoren.app.MainActivity;
import com.jalnoren.interfaces.ExtraAnalysisListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * The extra info as the crash reporter that the start registers holds it (its log line).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashExtraInfoManagerTest {

    @After
    public void tearDown() {
        // The hooks are global RxJava state, so without the reset the fake clock and immediate
        // scheduler would reach later tests.
        RxJavaHooks.reset();
    }

    private static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag("CrashReporter");
    }

    /**
     * The newest CrashReporter line counts as the current info, and with no line logged yet the
     * get throws.
     */
    private static String held() {
        List<ShadowLog.LogItem> reports = reports();
        return reports.get(reports.size() - 1).msg;
    }

    private void setBattery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // With scale 50, the level 45 set below becomes the battery=90 the test expects: 45 of 50
        // is 90 percent.
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        // The broadcast is sticky, so a later read of the battery state still finds this level.
        App.get().sendStickyBroadcast(battery);
    }

    @Test
    public void theReporterHoldsStatePageNetworkAndTheMinuteBattery() {
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // Every computation-scheduler timer now uses this clock, which moves only when
                // advanceTimeBy is called.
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
        // A timer that an earlier test's activity left running.
        CrashExtraInfoManager.INSTANCE.onAppBackground();

        // setup() runs create, start and resume, which puts the activity name and foreground state
        // into the held info.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String held = held();
        // The held line is the failure message so a failed check shows it whole; while the default
        // network is active, network must be something other than NONE.
        assertTrue(held, held.contains("activity=com.jalnoren.app.MainActivity, appState=foreground, battery=")
                && held.contains("network=") && !held.contains("network=NONE"));

        // Clearing the active network and sending the connectivity broadcast should turn the
        // network into NONE, and idling the main looper delivers the broadcast before the check.
        shadowOf(App.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(held(), held().contains("network=NONE"));

        setBattery(45);
        CrashExtraInfoManager.INSTANCE.onAppForeground();
        // The count is taken after onAppForeground, so only reports made by the timer are
        // measured.
        int count = reports().size();
        clock.advanceTimeBy(1, TimeUnit.MINUTES);
        // One minute of fake time adds exactly one report, and that report re-reads the battery.
        assertEquals(count + 1, reports().size());
        assertTrue(held(), held().contains("battery=90"));

        // Pausing and stopping the only activity marks the app as background, and five more
        // minutes then add no report, so the timer is stopped too.
        main.pause().stop();
        assertTrue(held(), held().contains("appState=background"));
        count = reports().size();
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        assertEquals(count, reports().size());
    }

    @Test
    public void aListenerAddedWhileATickNotifiesWaitsForIt() throws Exception {
        final ExtraAnalysisListener added = new ExtraAnalysisListener() {
            @Override
            public void onRefresh(Map<String, String> extraInfo) {
            }
        };
        final Thread registration = new Thread(() -> CrashExtraInfoManager.INSTANCE.addListener(added));
        final boolean[] ticking = {false};
        ExtraAnalysisListener notified = new ExtraAnalysisListener() {
            @Override
            public void onRefresh(Map<String, String> extraInfo) {
                // ticking is set only after notified is registered, so only the notification from
                // setExtraInfo starts the thread, and the NEW check limits it to one start.
                if (ticking[0] && registration.getState() == Thread.State.NEW) {
                    registration.start();
                    try {
                        // The wait is capped at 500 ms, so a registration that blocks until this
                        // notification ends cannot hold it forever.
                        registration.join(500);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        CrashExtraInfoManager.INSTANCE.addListener(notified);
        ticking[0] = true;
        try {
            CrashExtraInfoManager.INSTANCE.setExtraInfo(CrashExtraInfoManager.KEY_APP_STATE, "background");
            // This join has no limit, so a registration that never completes after the
            // notification would hang the test here.
            registration.join();
        } finally {
            // The manager is a shared singleton, so both listeners are removed for later tests.
            CrashExtraInfoManager.INSTANCE.removeListener(notified);
            CrashExtraInfoManager.INSTANCE.removeListener(added);
        }
    }
}
