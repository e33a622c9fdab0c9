/*
 * Stand-in: a small replacement for the Baidu auto-update SDK (com.baidu.autoupdatesdk, an update
 * service no registry serves), written from this app's calls. It offers the update it holds (none
 * until holdUpdate is called) when that is newer than the installed app, "downloads" it into the
 * app's cache, and hands the file to the system's package installer.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BDAutoUpdateSDK {
    private static final int PACKAGE_SIZE = 4096;

    private static AppUpdateInfo heldUpdate;
    private static AppUpdateInfoForInstall downloaded;

    /** The update this service offers from now on (null: none). */
    public static void holdUpdate(AppUpdateInfo update) {
        heldUpdate = update;
        downloaded = null;
    }

    public static void cpUpdateCheck(final Context context, final CPCheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Decided only from the held update and the installed versionCode, with no request
                // to Baidu's update service as the SDK makes.
                AppUpdateInfo update = heldUpdate != null
                        && heldUpdate.getAppVersionCode() > installedVersion(context) ? heldUpdate : null;
                callback.onCheckUpdateCallback(downloaded == null ? update : null, update == null ? null : downloaded);
            }
        });
    }

    public static void cpUpdateDownload(final Context context, final AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                File file = new File(context.getCacheDir(), "update-" + info.getAppVersionName() + ".apk");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // Writes 4096 zero bytes as four 1024-byte blocks, reporting 25, 50, 75 and
                    // 100 percent. The SDK fetches the real package instead, so this file is no
                    // installable APK.
                    byte[] block = new byte[PACKAGE_SIZE / 4];
                    for (int i = 1; i <= 4; i++) {
                        out.write(block);
                        callback.onPercent(i * 25, i * block.length, PACKAGE_SIZE);
                    }
                    out.close();
                } catch (IOException e) {
                    callback.onFail(e, e.getMessage());
                    callback.onStop();
                    return;
                }
                downloaded = new AppUpdateInfoForInstall(info, file.getAbsolutePath());
                callback.onDownloadComplete(file.getAbsolutePath());
            }
        });
    }

    /** Opens the package installer on the downloaded file. */
    public static void cpUpdateInstall(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static int installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
