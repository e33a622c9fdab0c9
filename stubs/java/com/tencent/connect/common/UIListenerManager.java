/*
 * Stand-in for the Tencent open SDK's UIListenerManager (not served): hands a QQ screen's result
 * to its listener. The stand-in starts no QQ screen, so no result is its own.
 */
package com.tencent.connect.common;

import android.content.Intent;

import com.tencent.tauth.IUiListener;

public class UIListenerManager {
    private static final UIListenerManager INSTANCE = new UIListenerManager();

    public static UIListenerManager getInstance() {
        return INSTANCE;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
