/*
 * Stand-in: part of the replacement for the Baidu auto-update SDK (com.baidu.autoupdatesdk, no
 * registry serves it), written from this app's calls. An update already downloaded, ready to
 * install from its file.
 */
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall extends AppUpdateInfo {
    private final String installPath;

    public AppUpdateInfoForInstall(AppUpdateInfo info, String installPath) {
        super(info.getAppVersionCode(), info.getAppVersionName(), info.getAppChangeLog());
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
