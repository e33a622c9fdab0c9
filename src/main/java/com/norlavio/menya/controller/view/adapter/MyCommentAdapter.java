/*
 * Fills one row per VideoItem for the user's comments list, reusing the item_my_video layout that
 * MyBeiZanAdapter also uses: the video title, the comment content in the info line, add_time in
 * the time line and the cover image.
 */
package com.norlavio.menya.controller.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.VideoItem;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;

/**
 * 我的评论: 评论的视频、内容和时间
 */
public class MyCommentAdapter extends BaseDataAdapter<VideoItem> {

    private final Context context;

    public MyCommentAdapter(Context context, List<VideoItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when none is recycled. All three texts and the cover are set on
        // every call, so a reused row never keeps an older comment.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false);
        VideoItem item = getItem(position);
        ((TextView) ViewUtil.findView(convertView, R.id.item_my_video_tv_title)).setText(item.video_title);
        ((TextView) ViewUtil.findView(convertView, R.id.item_my_video_tv_info)).setText(item.content);
        ((TextView) ViewUtil.findView(convertView, R.id.item_my_video_tv_time)).setText(item.add_time);
        MenyaApi.getInstance().getImageWithHolder(item.video_img, null,
                (ImageView) ViewUtil.findView(convertView, R.id.item_my_video_iv_cover), R.drawable.load_s);
        return convertView;
    }
}
