/*
 * ButterKnife binder for the video upload screen. inject looks up eleven required views in the
 * source by resource id, casts each to its widget type and stores it in the matching field of the
 * target activity. reset sets those same fields back to null, which undoes inject.
 */
package com.norlavio.menya.controller.view.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlavio.menya.R;

public class VideoUploadActivity$$ViewInjector {

    /**
     * findRequiredView fails rather than returning null when an id is missing from the source, and
     * the string names the field for that error. A view whose type differs from its field fails at
     * the cast. Adding a bound field to the activity needs a line here and a matching one in
     * reset.
     */
    public static void inject(ButterKnife.Finder finder, final com.norlavio.menya.controller.view.activity.VideoUploadActivity target, Object source) {
        target.mTvBack = (TextView) finder.findRequiredView(source, R.id.tv_video_back, "field 'mTvBack'");
        target.mTvTopic = (TextView) finder.findRequiredView(source, R.id.tv_video_topic, "field 'mTvTopic'");
        target.mImageBg = (ImageView) finder.findRequiredView(source, R.id.layout_video_bg, "field 'mImageBg'");
        target.mIvImager = (ImageView) finder.findRequiredView(source, R.id.iv_video_image, "field 'mIvImager'");
        target.mTvSetCover = (TextView) finder.findRequiredView(source, R.id.tv_set_cover, "field 'mTvSetCover'");
        target.mEtTopicContent = (EditText) finder.findRequiredView(source, R.id.et_topic_content, "field 'mEtTopicContent'");
        target.mIvEmoji = (ImageView) finder.findRequiredView(source, R.id.iv_video_emoji, "field 'mIvEmoji'");
        target.mIvShapeWx = (ImageView) finder.findRequiredView(source, R.id.iv_video_shape_wx, "field 'mIvShapeWx'");
        target.mIvShapeQq = (ImageView) finder.findRequiredView(source, R.id.iv_video_shape_qq, "field 'mIvShapeQq'");
        target.mIvShapeWb = (ImageView) finder.findRequiredView(source, R.id.iv_video_shape_wb, "field 'mIvShapeWb'");
        target.mIvUploadVideo = (ImageView) finder.findRequiredView(source, R.id.iv_upload_video, "field 'mIvUploadVideo'");
    }

    /**
     * Clears every bound field so the activity no longer holds its views; this list must match the
     * one in inject field for field.
     */
    public static void reset(com.norlavio.menya.controller.view.activity.VideoUploadActivity target) {
        target.mTvBack = null;
        target.mTvTopic = null;
        target.mImageBg = null;
        target.mIvImager = null;
        target.mTvSetCover = null;
        target.mEtTopicContent = null;
        target.mIvEmoji = null;
        target.mIvShapeWx = null;
        target.mIvShapeQq = null;
        target.mIvShapeWb = null;
        target.mIvUploadVideo = null;
    }
}
