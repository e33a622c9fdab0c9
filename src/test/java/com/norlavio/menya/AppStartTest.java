/*
 * Checks the start path: the Application is Environment, the launcher starts HomeActivity2 and
 * finishes itself, and the home tab starts selected with the text 首页. Clicking the R.id.wd tab
 * then moves the selection from the home tab to it.
 */
package com.norlavio.menya;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.norlavio.menya.controller.Environment;
import com.norlavio.menya.controller.view.activity.HomeActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestCase {

    @Test
    public void launcherLeadsToTheTabScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norlavio.menya");
        assertTrue(RuntimeEnvironment.getApplication() instanceof Environment);

        Activity launcher = Robolectric.buildActivity(classOf(launch), launch).setup().get();
        // 3 s of looper time lets a start the launcher posts with a delay still take place before
        // the check.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class, next).setup().get();
        // The tabs are found by id in HomeActivity2's layout and cast to TextView, so both ids
        // must name TextViews there.
        TextView homeTab = (TextView) home.findViewById(R.id.home);
        assertEquals("首页", homeTab.getText().toString());
        assertTrue(homeTab.isSelected());

        TextView mineTab = (TextView) home.findViewById(R.id.wd);
        mineTab.performClick();
        assertTrue(mineTab.isSelected());
        assertTrue(!homeTab.isSelected());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, with the lookup error as its cause.
            throw new AssertionError(e);
        }
    }
}
