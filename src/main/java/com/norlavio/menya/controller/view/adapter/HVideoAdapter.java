/*
 * Fills one row of the home video ListView per Home item: it inflates or reuses the row, writes
 * the title and nickname into its two TextViews and starts loading the cover image.
 * BaseDataAdapter holds the list and supplies getItem.
 */
package com.norlavio.menya.controller.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.Home;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.ArrayList;

import me.tommy.libBase.app.adapter.BaseDataAdapter;
import me.tommy.libBase.app.util.ViewUtil;

/**
 * 首页视频列表: 封面、标题和作者
 */
public class HVideoAdapter extends BaseDataAdapter<Home> {

    private final Context context;

    public HVideoAdapter(Context context, ArrayList<Home> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused instead of inflating again, and every field below is rewritten
        // because a reused row still shows the previous item.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_video, parent, false);
        Home home = getItem(position);
        ((TextView) ViewUtil.findView(convertView, R.id.item_home_video_tv_title)).setText(home.getTitle());
        ((TextView) ViewUtil.findView(convertView, R.id.item_home_video_tv_name)).setText(home.getNick_name());
        // The cover is requested through MenyaApi, with load_s shown in the ImageView until the
        // image arrives.
        MenyaApi.getInstance().getImageWithHolder(home.getImg(), null,
                (ImageView) ViewUtil.findView(convertView, R.id.item_home_video_iv_cover), R.drawable.load_s);
        return convertView;
    }
}
