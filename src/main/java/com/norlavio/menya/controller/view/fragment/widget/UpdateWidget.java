/*
 * Shows update notes and the version from the BDAutoUpdateSDK info passed to setUpdateInfo, and
 * decides what submit does: install a package already downloaded, or download it and then install.
 * getContentView reads both info objects and sets onSubmit, which decides whether the base class
 * keeps the submit button visible, so setUpdateInfo must come first. During a download the
 * callback disables the button, drives the progress bar and installs when it completes. A failure
 * restores the button and the lock.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.norlavio.menya.R;

import me.tommy.libBase.utils.SnackbarHelper;
import me.tommy.libBase.ui.Callback;

public class UpdateWidget extends SelectorWidget {
    private ProgressBar progress;
    private AppUpdateInfo updateInfo;
    private AppUpdateInfoForInstall installInfo;

    @Override
    public View getContentView() {
        String content, version;
        // tvSubmit is already injected, because getContentView is reached from
        // prepareEnterAnimation.
        tvSubmit.setText("更新");
        View view = View.inflate(getActivity(), R.layout.wid_update, null);
        TextView tvContent = (TextView) view.findViewById(R.id.wid_update_tv_content);
        TextView tvVersion = (TextView) view.findViewById(R.id.wid_update_tv_version);
        progress = (ProgressBar) view.findViewById(R.id.wid_update_progress);
        // If both infos are null, up-to-date text is shown and onSubmit is left unchanged, so with
        // none set the button is hidden. If only installInfo is set, submit installs. If
        // updateInfo is set, submit installs when a package exists and downloads first when it
        // does not.
        if (updateInfo == null) {
            if (installInfo == null) {
                // 当前已是最新版本
                content = "ヾ(o◕∀◕)ﾉ 已是最新版本";
                version = "...";
            } else {
                // 已下载新版本
                content = installInfo.getAppChangeLog();
                version = "v".concat(installInfo.getAppVersionName());
                onSubmit = new Callback() {
                    @Override
                    public void invoke() {
                        update();
                    }
                };
            }
        } else {
            content = updateInfo.getAppChangeLog();
            version = "v".concat(updateInfo.getAppVersionName());
            if (null == installInfo) {
                // 未下载，先下载再安装
                onSubmit = new Callback() {
                    @Override
                    public void invoke() {
                        downloadAndInstall();
                    }
                };
            } else {
                // 已下载 直接更新
                onSubmit = new Callback() {
                    @Override
                    public void invoke() {
                        update();
                    }
                };
            }
        }
        // The changelog is parsed as HTML. Plain text, as in the up-to-date case, passes through
        // as written.
        tvContent.setText(Html.fromHtml(content));
        tvVersion.setText(version);
        return view;
    }

    public void setUpdateInfo(AppUpdateInfo info, AppUpdateInfoForInstall installInfo) {
        this.updateInfo = info;
        this.installInfo = installInfo;
        // Writes the title field directly; prepareEnterAnimation later copies it to tvTitle.
        title = "发现新版本";
    }

    public void update() {
        // Only reached through an onSubmit set while installInfo was non-null.
        BDAutoUpdateSDK.cpUpdateInstall(getActivity(), installInfo.getInstallPath());
    }

    public void downloadAndInstall() {
        BDAutoUpdateSDK.cpUpdateDownload(getActivity(), updateInfo, new CPUpdateDownloadCallback() {
            @Override
            public void onStart() {
                // Disabling the button blocks repeat taps during the download, on top of the lock
                // onSubmit already took.
                tvSubmit.setEnabled(false);
                tvSubmit.setText("下载中");
            }

            @Override
            public void onPercent(int percent, long recieveLen, long totalLen) {
                // 更新自定义的进度条
                progress.setProgress(percent);
            }

            @Override
            public void onDownloadComplete(String path) {
                // Installs from the path just downloaded rather than from installInfo.
                BDAutoUpdateSDK.cpUpdateInstall(getActivity(), path);
            }

            @Override
            public void onFail(Throwable error, String content) {
                SnackbarHelper.currentInstance().showShort("（╯－＿－）╯╧╧ 暂时无法更新到最新版本..");
                // Restores the button text, enabled state and lock after a failed download, so
                // submit can try again.
                isLocked = false;
                tvSubmit.setEnabled(true);
                tvSubmit.setText("更新");
            }

            @Override
            public void onStop() {
                // A stopped download closes the widget.
                playExitAnimation();
            }
        });
    }
}
