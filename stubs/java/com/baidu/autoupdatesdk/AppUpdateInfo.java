/*
 * Stand-in: part of the replacement for the Baidu auto-update SDK (com.baidu.autoupdatesdk, no
 * registry serves it), written from this app's calls. An update on offer: its version and change
 * log.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final int appVersionCode;
    private final String appVersionName;
    private final String appChangeLog;

    public AppUpdateInfo(int appVersionCode, String appVersionName, String appChangeLog) {
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
