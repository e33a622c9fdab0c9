/*
 * Plays a recorded video whose path arrives in the "file" intent extra, then on confirm uploads it
 * to Qiniu and hands the stored key plus cover frames to VideoUploadActivity. Control runs in a
 * fixed chain. The confirm tap requests an upload token from MenyaApi, and its success callback
 * stores the token in a field and calls uploadVideo, which reads that field. The upload's
 * completion callback then extracts the covers before launching the next screen. A failed token
 * request or upload stops the chain with a toast.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.UploadVideo;
import com.norlavio.menya.controller.api.callback.BeanCallback;
import com.norlavio.menya.controller.api.MenyaApi;
import com.norlavio.menya.qiniu.UploadRes;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class VideoPayActivity extends Activity implements View.OnClickListener {

    // 从视频里截出几张图给用户挑封面
    private static final int COVER_COUNT = 5;

    LinearLayout mBack;
    TextView mTitleContent;
    ImageView mConfirm;
    VideoView video;
    /**
     * Read once in onCreate and reused for playback, for the uploaded File and for cover
     * extraction.
     */
    private String mVideoPath;

    private UploadRes mUpload;
    /**
     * 七牛上传视频时用到的验证token
     */
    private String mUploadVideoToken;
    private Map<String, Object> mUploadState;
    /**
     * 视频文件
     */
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopay);
        mUpload = new UploadRes();
        mBack = (LinearLayout) findViewById(R.id.common_back_btn);
        mTitleContent = (TextView) findViewById(R.id.tv_common_title);
        mConfirm = (ImageView) findViewById(R.id.ic_submit);
        video = (VideoView) findViewById(R.id.video);
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // The launching intent must carry the "file" extra: a missing extra gives null here, and
        // the File constructor on the next line then throws NullPointerException.
        mVideoPath = getIntent().getStringExtra("file");
        videoFile = new File(mVideoPath);
        init();
    }

    public void init() {
        mTitleContent.setText("确认上传");
        mConfirm.setVisibility(View.VISIBLE);
        video.setMediaController(new MediaController(this));
        video.setOnCompletionListener(new MyPlayerOnCompletionListener());

        video.setVideoPath(mVideoPath);
        // Playback starts as soon as the screen is created, and the MediaController gives the user
        // pause and seek controls.
        video.start();
    }

    public void getUploadVideoToken(){
        MenyaApi.getInstance().uploadToken(new BeanCallback<UploadVideo>() {
            @Override
            protected Class<UploadVideo> getBeanClass() {
                return UploadVideo.class;
            }

            @Override
            public void onSuccess(UploadVideo uploadVideo) {
                // The token is kept in a field rather than passed along, because uploadVideo reads
                // it from there, so it must be set before that call.
                mUploadVideoToken = uploadVideo.getUptoken();
                Log.v("mUploadVideoToken", mUploadVideoToken + "--" + uploadVideo.getUptoken());
                uploadVideo();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(VideoPayActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back_btn:
                finish();
                break;
            case R.id.ic_submit:
                // Each tap starts its own token request and, on success, its own upload.
                getUploadVideoToken();
                break;
            default:
                break;
        }
    }

    /**
     * 上传到七牛, 成功后带着文件的 key 和截图去发布页. This screen stays on the back stack beneath
     * the upload screen.
     */
    private void uploadVideo() {
        mUpload.upload(videoFile, mUploadVideoToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On a failed upload the chain stops here with Qiniu's error text, and the user
                // stays on this screen.
                if (!info.isOK()) {
                    Toast.makeText(VideoPayActivity.this, "上传失败: " + info.error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(VideoPayActivity.this, VideoUploadActivity.class);
                intent.putExtra("videoKey", key);
                // Covers are extracted only after the upload succeeds, so a failed upload writes
                // no cover files.
                intent.putStringArrayListExtra("list", coverImages());
                startActivity(intent);
            }
        });
    }

    /**
     * 均匀截 COVER_COUNT 帧存成图片, 返回图片路径
     */
    private ArrayList<String> coverImages() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoPath);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Duration metadata is in milliseconds while getFrameAtTime takes microseconds, hence the
        // factor 1000; a missing duration gives 0, so every sample falls at the start.
        long length = duration == null ? 0 : Long.parseLong(duration) * 1000;
        ArrayList<String> images = new ArrayList<String>();
        for (int i = 0; i < COVER_COUNT; i++) {
            // Samples evenly from the start: for a 10000 ms video, length is 10,000,000 µs and the
            // frames fall at 0, 2, 4, 6 and 8 seconds, so the final fifth is never sampled.
            Bitmap frame = retriever.getFrameAtTime(length * i / COVER_COUNT);
            // A frame that cannot be decoded is skipped, so the list may hold fewer than
            // COVER_COUNT paths.
            if (frame == null)
                continue;
            // Names are fixed per index, so each run overwrites the previous cover files in the
            // cache directory.
            File image = new File(getCacheDir(), "cover" + i + ".png");
            try {
                // A write error drops only that cover, since its path is added only after the
                // stream closes.
                FileOutputStream out = new FileOutputStream(image);
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                images.add(image.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return images;
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }
}
