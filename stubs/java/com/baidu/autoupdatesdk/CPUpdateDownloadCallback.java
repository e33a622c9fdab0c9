/*
 * Stand-in: part of the replacement for the Baidu auto-update SDK (com.baidu.autoupdatesdk, no
 * registry serves it), written from this app's calls.
 */
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long receiveLen, long totalLen);

    void onDownloadComplete(String path);

    void onFail(Throwable error, String content);

    void onStop();
}
