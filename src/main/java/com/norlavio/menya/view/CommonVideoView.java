/*
 * Wraps a VideoView that fills this FrameLayout. play starts a video URL and records whether it
 * opened in landscape, and the owner keeps that flag current through onLandscape and onPortrait.
 * goBack uses the flag to choose between turning the activity to portrait and stopping playback
 * and finishing.
 */
package com.norlavio.menya.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.norlavio.menya.bean.Video;

/**
 * 视频详情的播放器: 竖屏时返回关闭页面, 横屏时返回先转回竖屏
 */
public class CommonVideoView extends FrameLayout {

    private final VideoView videoView;
    private boolean landscape;

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * @param state "1" 竖屏, "2" 横屏
     */
    public void play(Video video, String state) {
        // Any state other than "2", null included, counts as portrait.
        landscape = "2".equals(state);
        videoView.setVideoURI(Uri.parse(video.video_url));
        videoView.start();
    }

    public void goBack(Activity activity) {
        if (landscape) {
            // Only the orientation is requested here. Playback goes on, and landscape stays true
            // until onPortrait is called.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            videoView.stopPlayback();
            activity.finish();
        }
    }

    public void onLandscape() {
        landscape = true;
    }

    public void onPortrait() {
        landscape = false;
    }
}
