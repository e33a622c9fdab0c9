package com.norlavio.menya;

import com.koushikdutta.ion.Ion;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the app's tests: the backend stand-in runs, and the app is pointed at it before the
 * app's classes first read their URLs; each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void resetServer() {
        TestServer.reset();
    }

    /**
     * Requests a test leaves in flight are cancelled, so their answers cannot land in the next
     * test's app.
     */
    @After
    public void cancelRequests() {
        Ion.getDefault(RuntimeEnvironment.getApplication()).cancelAll();
        ShadowLooper.idleMainLooper();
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
