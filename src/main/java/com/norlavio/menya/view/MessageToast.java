/*
 * Shows a platform toast and cancels it after a number of milliseconds chosen by the caller.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 显示指定毫秒数的提示
 */
public class MessageToast {

    private final Toast toast;
    private final int duration;

    private MessageToast(Toast toast, int duration) {
        this.toast = toast;
        this.duration = duration;
    }

    public static MessageToast makeText(Context context, String text, int duration) {
        // The toast is always created long, and show cuts it off at duration.
        return new MessageToast(Toast.makeText(context, text, Toast.LENGTH_LONG), duration);
    }

    public void show() {
        toast.show();
        // The Handler binds to the calling thread's looper, so show must run on a thread that has
        // one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
