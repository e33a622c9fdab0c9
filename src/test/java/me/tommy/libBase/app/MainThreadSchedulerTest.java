/*
 * Checks that actions scheduled with a delay on a MainThreadScheduler worker run on the
 * Robolectric main looper only after its clock has passed the delay. It also checks that
 * unsubscribing one action, or the whole worker, keeps pending actions from running. record adds
 * each action's name to a shared list, which the assertions compare in order.
 */
package me.tommy.libBase.app;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;

import static org.junit.Assert.assertEquals;

/** Delayed actions on the main thread scheduler (the app's requests use it without a delay). */
public class MainThreadSchedulerTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<String> ran = new ArrayList<>();

    private Action0 record(final String name) {
        return () -> ran.add(name);
    }

    private static void idle(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aDelayInSecondsRunsAfterThoseSeconds() {
        MainThreadScheduler.getInstance().createWorker().schedule(record("later"), 2, TimeUnit.SECONDS);
        // Half of the two-second delay has passed, so the action must not have run yet.
        idle(1000);
        assertEquals(Arrays.asList(), ran);
        idle(1000);
        assertEquals(Arrays.asList("later"), ran);
    }

    @Test
    public void actionsUnsubscribedBeforeTheirTimeDoNotRun() {
        Scheduler.Worker worker = MainThreadScheduler.getInstance().createWorker();
        Subscription one = worker.schedule(record("one"), 100, TimeUnit.MILLISECONDS);
        worker.schedule(record("two"), 100, TimeUnit.MILLISECONDS);
        // Only "one" is cancelled; "two" on the same worker must still run.
        one.unsubscribe();
        idle(200);
        assertEquals(Arrays.asList("two"), ran);

        worker.schedule(record("three"), 100, TimeUnit.MILLISECONDS);
        // Cancels "three", which is still pending, together with anything else the worker holds.
        worker.unsubscribe();
        idle(200);
        assertEquals(Arrays.asList("two"), ran);
    }
}
