/*
 * Base class for the app's Robolectric tests. The test server starts once per class and is
 * reseeded before every test, and Ion requests left in flight are cancelled after each one. Before
 * each test the media player also gets fixed video timing, and leftover NineOldAndroids animations
 * are cleared.
 */
package com.norlavio.menya;

import com.koushikdutta.async.future.SimpleFuture;
import com.koushikdutta.ion.Ion;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the app's tests: the backend stand-in runs, and the app is pointed at it before the
 * app's classes first read their URLs; each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        // get also writes the server address property, so it has to run before the app's classes
        // read their URLs.
        TestServer.get();
    }

    @Before
    public void resetServer() {
        TestServer.reset();
    }

    /**
     * Requests a test leaves in flight are cancelled silently: their answers cannot land in the
     * next test's app, and no callback runs on screens the test has ended (an answer already
     * posted to the main looper finds its request done and is dropped with the looper's queue).
     */
    @After
    public void cancelRequests() throws Exception {
        Ion ion = Ion.getDefault(RuntimeEnvironment.getApplication());
        // Ion's inFlight field is private, so it is read by reflection; its values are groups
        // whose keys are the pending requests.
        Field inFlight = Ion.class.getDeclaredField("inFlight");
        inFlight.setAccessible(true);
        List<Object> requests = new ArrayList<>();
        // The keys are copied while holding the Ion instance's lock and cancelled only after the
        // lock is released.
        synchronized (ion) {
            for (Map<?, ?> group : ((Map<?, Map<?, ?>>) inFlight.get(ion)).values())
                requests.addAll(group.keySet());
        }
        for (Object request : requests) {
            // cancelSilently ends a future without running its callbacks; other kinds of request
            // are left to cancelAll below.
            if (request instanceof SimpleFuture)
                ((SimpleFuture<?>) request).cancelSilently();
        }
        ion.cancelAll();
    }

    /** Robolectric's media player plays any video of the app: 3 s long, ready 100 ms after asked. */
    @Before
    public void videos() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
    }

    /**
     * Animations an earlier test left running stay on NineOldAndroids' per-thread lists while the
     * looper's reset drops their next frame; left there, they keep every later animation from
     * running (layers' enter and exit fades included).
     */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }
}
