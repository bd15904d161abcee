/*
 * Exercises the thread module that BBHelper returns by name, plus two serial posters. Plain,
 * computation and delayed runs must all fire, and cancelling a pending delay must stop it. An
 * ObservableTask chain must delay, map and then reach the main looper. Posted runnables must keep
 * their order even when one throws.
 */
package com.ralbetec.jalnoren.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.thread.Task;
import com.ralbetec.jalnoren.base.thread.TaskFunc;
import com.ralbetec.jalnoren.baseservice.core.AppCallbackThreadManager;
import com.ralbetec.jalnoren.baseservice.template.HandlerThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    /**
     * The cast throws ClassCastException if the object registered under "SDK_ThreadManager" is not
     * an IThreadManager.
     */
    private static IThreadManager module() {
        return (IThreadManager) BBHelper.getModuleImpl("SDK_ThreadManager");
    }

    @Test
    public void runsTasksThroughTheRegisteredModule() throws Exception {
        // One count per call below, so the await succeeds only if all four runnables ran within
        // five seconds.
        final CountDownLatch latch = new CountDownLatch(4);
        Runnable countDown = new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        };
        // The first two go through the ThreadManager proxy; the two delays go through the module
        // object.
        ThreadManager.run(countDown);
        ThreadManager.runComputation(countDown);
        module().delay(countDown, 10, TimeUnit.MILLISECONDS);
        module().delayComputation(countDown, 10, TimeUnit.MILLISECONDS);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void cancelStopsAPendingDelay() throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        module().delay(new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        }, 300, TimeUnit.MILLISECONDS).cancel();
        // cancel() was called on the handle right after scheduling, so the 300 ms runnable must
        // not fire within the 600 ms wait, and await returns false.
        assertFalse(latch.await(600, TimeUnit.MILLISECONDS));
    }

    @Test
    public void observableTaskMapsDelaysAndMovesToTheMainThread() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        Task<Integer> task = new ObservableTask<>(Observable.just(2));
        // The chain waits 10 ms and turns 2 into "v2". The test expects the map after observeOn(5)
        // to run on the main looper, giving "v2@main".
        task.delay(10, TimeUnit.MILLISECONDS).map(new TaskFunc<Integer, String>() {
            @Override
            public String call(Integer value) {
                return "v" + value;
            }
        }).observeOn(5).map(new TaskFunc<String, String>() {
            @Override
            public String call(String value) {
                seen.add(value + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
                return value;
            }
        }).start();
        // Under Robolectric the main looper runs queued work only when idled. The loop does that
        // every 20 ms, up to 100 times (about two seconds), until a value is recorded.
        for (int i = 0; i < 100 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[v2@main]", seen.toString());
    }

    @Test
    public void serialCallbacksRunInOrderPastAFailingTask() throws Exception {
        HandlerThreadManager manager = new HandlerThreadManager() {
            @Override
            protected String getThreadTag() {
                return "TestSerial";
            }
        };
        // Each pass gets its own list and latch. It runs once against the app-wide callback poster
        // and once against a fresh HandlerThreadManager.
        for (Object poster : new Object[]{AppCallbackThreadManager.getInstance(), manager}) {
            final List<Integer> order = new CopyOnWriteArrayList<>();
            final CountDownLatch latch = new CountDownLatch(1);
            for (int i = 0; i < 5; i++) {
                final int n = i;
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Task 2 throws. The expected [0, 1, 3, 4] requires the poster to keep
                        // running tasks 3 and 4 after it, in posting order.
                        if (n == 2) {
                            throw new IllegalStateException("task fails");
                        }
                        order.add(n);
                        if (n == 4) {
                            latch.countDown();
                        }
                    }
                };
                if (poster instanceof AppCallbackThreadManager) {
                    ((AppCallbackThreadManager) poster).post(task);
                } else {
                    ((HandlerThreadManager) poster).post(task);
                }
            }
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            assertEquals("[0, 1, 3, 4]", order.toString());
        }
    }
}
