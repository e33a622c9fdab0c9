/*
 * Feeds a two-column RecyclerView of EatShowVideoListBean cards and keeps its own list of the
 * items. setItems and deleteItem change that list and notify the RecyclerView. onBindViewHolder
 * sizes the preview to the video's aspect ratio, loads the preview and the avatar, and routes taps
 * to the one OnItemClickListener set through setmOnItemClickListener. The viewType given at
 * construction decides whether a long press on the preview asks for a delete.
 */
package com.norlavio.menya.controller.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.EatShowVideoListBean;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流视频: 预览图按视频宽高比显示, 标题, 作者头像和昵称, 点赞数。
 * viewType 3 (自己的主页) 时长按预览图可删除视频。
 */
public class StaggeredListAdapter extends RecyclerView.Adapter<StaggeredListAdapter.ViewHolder> {

    /**
     * These are called only when a listener has been set, and onItemDelete only fires when
     * viewType is 3.
     */
    public interface OnItemClickListener {
        void onItemImageClick(View view, EatShowVideoListBean bean);

        void onItemPortraitClick(View view, EatShowVideoListBean bean);

        void onItemDelete(View view, EatShowVideoListBean bean, int position);
    }

    private final Context mContext;
    /**
     * Filled with addAll, so adding to or removing from the caller's list later doesn't reach the
     * adapter until setItems is called.
     */
    private final List<EatShowVideoListBean> mItems = new ArrayList<>();
    private final int mViewType;
    private OnItemClickListener mOnItemClickListener;

    public StaggeredListAdapter(Context context, List<EatShowVideoListBean> items) {
        // viewType 0 gives no long-press delete.
        this(context, items, 0);
    }

    public StaggeredListAdapter(Context context, List<EatShowVideoListBean> items, int viewType) {
        mContext = context;
        mItems.addAll(items);
        mViewType = viewType;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * mode 1: 刷新, 替换全部; mode 2: 加载更多, 追加在后面
     */
    public void setItems(List<EatShowVideoListBean> items, int mode) {
        // Any mode other than 1 keeps the current items and appends: 10 shown plus 10 given with
        // mode 2 gives 20. An empty list with mode 1 empties the adapter.
        if (mode == 1) {
            mItems.clear();
        }
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 删除一项, 返回剩下的列表
     */
    public List<EatShowVideoListBean> deleteItem(int position) {
        // position must be within 0..size-1, or List.remove throws. The returned list is the
        // adapter's own, so changing it changes what is shown.
        mItems.remove(position);
        notifyItemRemoved(position);
        return mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_staggered_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EatShowVideoListBean bean = mItems.get(position);
        // Each column is half the screen wide, and the height keeps the video's proportions,
        // multiplying before dividing. On a 1080 px screen the width is 540, so a 720x1280 video
        // gives 540*1280/720 = 960 px. A wide of 0 falls back to a 540 px square.
        int width = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        holder.ivImage.getLayoutParams().height = bean.getWide() > 0 ? width * bean.getHigh() / bean.getWide() : width;
        MenyaApi.getInstance().getImageWithHolder(bean.getVideoImg(), null, holder.ivImage, R.drawable.img_placeholder);
        MenyaApi.getInstance().getImageWithHolder(bean.getIconPath(), null, holder.ivPortrait, R.drawable.img_placeholder);
        holder.tvTitle.setText(bean.getVideoTitle());
        holder.tvNickname.setText(bean.getNickName());
        holder.tvEnjoy.setText(String.valueOf(bean.getEnjoyNum()));

        // Listeners are set on every bind because holders are recycled across beans, and each
        // listener captures its own bean.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemImageClick(v, bean);
            }
        });
        holder.ivPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemPortraitClick(v, bean);
            }
        });
        // Outside viewType 3 the listener is null, so a long press does nothing. The index is
        // looked up at press time because earlier deletions shift positions without rebinding this
        // card. Returning true consumes the long press so no click follows it.
        holder.ivImage.setOnLongClickListener(mViewType != 3 ? null : new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemDelete(v, bean, mItems.indexOf(bean));
                return true;
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final ImageView ivPortrait;
        final TextView tvTitle;
        final TextView tvNickname;
        final TextView tvEnjoy;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_staggered_video_img);
            ivPortrait = (ImageView) itemView.findViewById(R.id.iv_staggered_video_portrait);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_staggered_video_title);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_staggered_video_nickname);
            tvEnjoy = (TextView) itemView.findViewById(R.id.tv_staggered_video_enjoy);
        }
    }
}
