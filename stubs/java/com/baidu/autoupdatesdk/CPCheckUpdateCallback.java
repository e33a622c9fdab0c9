/*
 * Stand-in: part of the replacement for the Baidu auto-update SDK (com.baidu.autoupdatesdk, no
 * registry serves it), written from this app's calls.
 */
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    /** info: an update to download, or null; infoForInstall: one already downloaded, or null. */
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
