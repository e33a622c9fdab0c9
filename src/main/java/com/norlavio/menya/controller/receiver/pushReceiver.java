package com.norlavio.menya.controller.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.b.f_2;

import com.norlavio.menya.controller.view.activity.SplashVideoActivity;

public class pushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reacts to this one action only; every other action is ignored.
        if (f_2.g.equals(intent.getAction())) {
            ActivityManager activitys = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only launch the app when none of its processes is running
            for (ActivityManager.RunningAppProcessInfo info : activitys.getRunningAppProcesses()){
                if (info.processName.contains("com.norlavio.menya")){
                    return;
                }
            }
            Intent mintent = new Intent(context, SplashVideoActivity.class);
            // Starting an activity from a receiver's context needs a new task.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mintent);
        }
    }
}
