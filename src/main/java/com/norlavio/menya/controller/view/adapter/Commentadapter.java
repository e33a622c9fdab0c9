/*
 * Adapter for a list of video comments. Each row is inflated from item_video_comment, or the
 * recycled convertView is reused. Every row gets the nick name, content, time and an avatar loaded
 * through MenyaApi.
 */
package com.norlavio.menya.controller.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Comment;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.List;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;

/**
 * 视频评论: 头像、昵称、内容和时间
 */
public class Commentadapter extends BaseDataAdapter<Comment> {

    /**
     * Used only to get the LayoutInflater.
     */
    private final Context context;

    public Commentadapter(Context context, List<Comment> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is given; recycled rows have every field
        // overwritten below.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_comment, parent, false);
        Comment comment = getItem(position);
        ((TextView) ViewUtil.findView(convertView, R.id.item_comment_tv_name)).setText(comment.nick_name);
        ((TextView) ViewUtil.findView(convertView, R.id.item_comment_tv_content)).setText(comment.content);
        ((TextView) ViewUtil.findView(convertView, R.id.item_comment_tv_time)).setText(comment.add_time);
        // Passes ic_product_detail_yys as the holder drawable for the avatar.
        MenyaApi.getInstance().getImageWithHolder(comment.icon_path, null,
                (ImageView) ViewUtil.findView(convertView, R.id.item_comment_iv_avatar), R.drawable.ic_product_detail_yys);
        return convertView;
    }
}
