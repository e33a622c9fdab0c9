/*
 * A VideoView that plays a URI in a loop.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 首页轮播里循环播放、不带控制条的视频
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playVideo(Uri uri) {
        // Looping can only be set on the MediaPlayer once it is prepared, so the listener is set
        // before setVideoURI starts preparing.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        setVideoURI(uri);
        start();
    }
}
