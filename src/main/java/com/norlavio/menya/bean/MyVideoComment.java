/*
 * Holds one of the member's own video comments together with the title and image of the video it
 * belongs to, so a row can show both; videoId identifies that video.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A comment the member wrote under a video.
 */
public class MyVideoComment implements Serializable {
    /**
     * A string id, read from video_id just as Home keeps its video_id.
     */
    @JSONField(name = "video_id")
    private String videoId;
    @JSONField(name = "video_title")
    private String videoTitle;
    @JSONField(name = "video_img")
    private String videoImageURL;
    private String content;
    /**
     * Kept as the server's string; no date parsing happens in this class.
     */
    @JSONField(name = "add_time")
    private String date;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImageURL() {
        return videoImageURL;
    }

    public void setVideoImageURL(String videoImageURL) {
        this.videoImageURL = videoImageURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
