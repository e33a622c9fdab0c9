/*
 * Holds the anchor's preview image address, read by fastjson from the preview_img key into
 * previewURL; an absent key leaves it null.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The anchor of a goods video.
 */
public class VideoAnchor implements Serializable {
    @JSONField(name = "preview_img")
    private String previewURL;

    public String getPreviewURL() {
        return previewURL;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }
}
