/*
 * Shows recommended topics in a RecyclerView, each as its name wrapped in # marks, and reports a
 * tap with the topic and its position to the listener set through setmOnItemClickListener.
 */
package com.norlavio.menya.controller.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.bean.TopicLabelBean;

import java.util.List;

/**
 * 推荐话题: 点一个话题回调 onItemImageClick
 */
public class VideoTopicAdapter extends RecyclerView.Adapter<VideoTopicAdapter.TopicHolder> {

    public interface OnItemClickListener {
        void onItemImageClick(View view, TopicLabelBean bean, int position);
    }

    /**
     * This is the caller's list itself, so after changing it the caller has to notify the adapter
     * before the RecyclerView shows the change.
     */
    private final List<TopicLabelBean> topics;
    private OnItemClickListener mOnItemClickListener;

    public VideoTopicAdapter(List<TopicLabelBean> topics) {
        this.topics = topics;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, final int position) {
        final TopicLabelBean topic = topics.get(position);
        // A topic named food shows as #food#.
        holder.name.setText("#" + topic.getName() + "#");
        // The listener is set on each bind because holders are reused. The position passed is the
        // one at bind time, and a tap does nothing when no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemImageClick(v, topic, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class TopicHolder extends RecyclerView.ViewHolder {
        final TextView name;

        TopicHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_video_topic_tv_name);
        }
    }
}
