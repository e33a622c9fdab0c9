/*
 * Holds three addresses for a goods video. None of the fields carries @JSONField, so fastjson
 * reads them from keys spelled exactly beginImageURL, endImageURL and videoURL.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * The video of a goods page with its first and last frame images.
 */
public class ProductVideo implements Serializable {
    private String beginImageURL;
    private String endImageURL;
    /**
     * Address of the video stream itself; the two image fields cover only its ends.
     */
    private String videoURL;

    public String getBeginImageURL() {
        return beginImageURL;
    }

    public void setBeginImageURL(String beginImageURL) {
        this.beginImageURL = beginImageURL;
    }

    public String getEndImageURL() {
        return endImageURL;
    }

    public void setEndImageURL(String endImageURL) {
        this.endImageURL = endImageURL;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
}
