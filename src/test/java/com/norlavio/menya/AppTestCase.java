package com.norlavio.menya;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
     * Animations an earlier test left running stay on NineOldAndroids' per-thread lists while the
     * looper's reset drops their next frame; left there, they keep every later animation from
     * running (layers' enter and exit fades included).
     */
    @Before
    public void clearAnimations() {
        ValueAnimator.clearAllAnimations();
    }
}
