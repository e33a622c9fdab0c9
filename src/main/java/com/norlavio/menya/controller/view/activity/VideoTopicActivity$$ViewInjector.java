/*
 * Binds VideoTopicActivity's three annotated view fields to their layout views and clears them
 * again. inject looks up each ID through the ButterKnife finder and casts the view to the field's
 * type; the finder fails with the quoted field name if the view is absent. reset sets the same
 * fields back to null.
 */
package com.norlavio.menya.controller.view.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

import me.tommy.libBase.view.recyclerview.NRecyclerView;

public class VideoTopicActivity$$ViewInjector {

	public static void inject(ButterKnife.Finder finder, final VideoTopicActivity target, Object source) {
        target.mEtCustomTopic = (EditText)finder.findRequiredView(source, R.id.et_video_custom_topic, "field 'mEtCustomTopic'");
        target.mTvCancel = (TextView)finder.findRequiredView(source, R.id.tv_topic_cancel, "field 'mTvCancel'");
        target.mRVTopicList = (NRecyclerView)finder.findRequiredView(source, R.id.view_topic_list, "field 'mRVTopicList'");
		
	}

	public static void reset(VideoTopicActivity target) {
        target.mEtCustomTopic = null;
        target.mTvCancel = null;
        target.mRVTopicList = null;

	}

}
