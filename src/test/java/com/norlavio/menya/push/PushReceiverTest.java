/*
 * Sends JPush broadcasts to the app's own package and checks what its receiver starts. Opening a
 * notification starts SplashVideoActivity as a new task. Nothing starts if the shadow
 * ActivityManager already lists the package in another process, or if the broadcast is any other
 * JPush action. Each test sends the broadcast, idles the main looper so it is delivered, and then
 * reads the next started activity from the shadow application.
 */
package com.norlavio.menya.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norlavio.menya.AppTestCase;
import com.norlavio.menya.controller.view.activity.SplashVideoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushReceiverTest extends AppTestCase {

    @Test
    public void openedNotificationStartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // Category and package both name this app, so only its own receiver gets the broadcast.
        opened.addCategory(app.getPackageName());
        opened.setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashVideoActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps only the new-task bit, so other flags don't affect the check; the flag is
        // required because the start comes from a receiver's context, not an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void appRunningInAnotherProcessIsNotStartedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // An entry with this package but the pid after the current one means the app is running in
        // another process, so the receiver must not start it again.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid() + 1, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(other));
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherBroadcastsStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A received notification, not an opened one, must start nothing.
        Intent other = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        other.setPackage(app.getPackageName());
        app.sendBroadcast(other);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
