/*
 * Opens the app's splash screen when the user taps a JPush notification, but only if no other
 * process of the app is already running; other broadcast actions are ignored.
 */
package com.norlavio.menya.controller.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.norlavio.menya.controller.view.activity.SplashVideoActivity;

public class pushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only launch the app when none of its other processes is running (this receiver runs
            // in one of the app's processes itself)
            for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()){
                if (info.pid != android.os.Process.myPid() && info.processName.contains("com.norlavio.menya")){
                    return;
                }
            }
            Intent mintent = new Intent(context, SplashVideoActivity.class);
            // The receiver's context is not an Activity, so a new-task flag is needed to start an
            // activity from it.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mintent);
        }
    }
}
