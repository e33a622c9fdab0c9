/*
 * Plays MenyaApi.SAMPLE_VIDEO_URL and opens HomeActivity2 on whichever comes first: video
 * completion, a tap on the video, or the SPLASH_MILLIS timer. toHome acts only on the first of
 * these, and onDestroy cancels a pending timer.
 */
package com.norlavio.menya.controller.view.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.VideoView;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.api.MenyaApi;

import me.tommy.libBase.ui.BaseActivity;

/**
 * 启动页: 播放启动视频, 播完或点击后进入主页面; 视频出不来时片刻之后也进入
 */
public class SplashVideoActivity extends BaseActivity {
    /**
     * How long the start page waits for the video before the main page opens anyway.
     */
    private static final long SPLASH_MILLIS = 3000;

    private Handler handler = new Handler();
    /**
     * Set by the first toHome call; later triggers return early, so the home page opens once even
     * if the video ends and the timer also fires.
     */
    private boolean isLeaving = false;

    private Runnable toHomeEvent = new Runnable() {
        @Override
        public void run() {
            toHome();
        }
    };

    @Override
    public String getPageName() {
        return "启动页";
    }

    @Override
    public int getContentViewResourceId() {
        return R.layout.activity_splash_video;
    }

    @Override
    public void onInitialize() {

    }

    @Override
    public void onInitializeView() {
        VideoView videoView = (VideoView) findViewById(R.id.ac_splash_video);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                toHome();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHome();
            }
        });
        videoView.setVideoURI(Uri.parse(MenyaApi.SAMPLE_VIDEO_URL));
        videoView.start();
        // The timer starts with playback, so whichever comes first wins. A video that ends after 2
        // s goes home at completion; one that never loads goes home at 3000 ms.
        handler.postDelayed(toHomeEvent, SPLASH_MILLIS);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops the timer from opening the home page after this page
        // is gone, for example after an early tap.
        handler.removeCallbacks(toHomeEvent);
        super.onDestroy();
    }

    private void toHome() {
        if (isLeaving)
            return;
        isLeaving = true;
        toActivity(HomeActivity2.class);
        finish();
    }
}
