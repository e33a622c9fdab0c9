/*
 * Shows each image path from the "list" extra as a tappable cover in a row. A tap returns that
 * cover's index and closes the page. The back button closes the page without setting a result.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;

import java.util.ArrayList;

/**
 * 设置封面: 列出视频截出的图片 ("list"), 点一张返回结果码 3 和它的位置 "Position"
 */
public class SetVideoCoverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_video_cover);
        ((TextView) findViewById(R.id.tv_common_title)).setText("设置封面");
        findViewById(R.id.common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Paths to image files on disk, decoded below one by one.
        ArrayList<String> images = getIntent().getStringArrayListExtra("list");
        LinearLayout covers = (LinearLayout) findViewById(R.id.layout_video_covers);
        for (int i = 0; i < images.size(); i++) {
            // A final copy of i, so each listener reports its own index; for example, the third
            // cover returns Position 2.
            final int position = i;
            // attachToRoot is false so the row's layout params apply; the view is added explicitly
            // at the end of the loop.
            ImageView cover = (ImageView) getLayoutInflater().inflate(R.layout.item_video_cover, covers, false);
            // BitmapFactory.decodeFile returns null for an unreadable file, which leaves that
            // cover blank.
            cover.setImageBitmap(BitmapFactory.decodeFile(images.get(i)));
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(3, new Intent().putExtra("Position", position));
                    finish();
                }
            });
            covers.addView(cover);
        }
    }
}
