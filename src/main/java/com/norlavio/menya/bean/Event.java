/*
 * Carries one promotional event as fastjson reads it, plus one field that the client fills in
 * itself. The server-backed fields are set once from JSON. countDownStr is rewritten while a
 * countdown runs, and canCountDown decides whether a countdown applies at all.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 活动: a banner or list entry of the shop's home. goodsCommonId "0" means the event opens
 * link instead of a goods. countDownStr is set by the list while it counts down to endTime.
 */
public class Event implements Serializable {
    private String title;
    private String description;
    @JSONField(name = "image_url")
    private String imageURL;
    @JSONField(name = "is_new")
    private boolean isNew;
    @JSONField(name = "goods_commonid")
    private String goodsCommonId;
    private String link;
    /**
     * yyyy-MM-dd HH:mm:ss; empty when the event has no end.
     */
    @JSONField(name = "end_time")
    private String endTime;
    /**
     * Holds display text, not a time value; it stays null until the countdown first writes to it.
     */
    private String countDownStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * The getter is named getIsNew, not isNew, and its setter is setIsNew, so the bean property is
     * spelled isNew on both sides.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public String getGoodsCommonId() {
        return goodsCommonId;
    }

    public void setGoodsCommonId(String goodsCommonId) {
        this.goodsCommonId = goodsCommonId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCountDownStr() {
        return countDownStr;
    }

    public void setCountDownStr(String countDownStr) {
        this.countDownStr = countDownStr;
    }

    /**
     * True only when endTime is non-null and non-empty; for example, "" or a missing end_time key
     * gives false, so no countdown starts.
     */
    public boolean canCountDown() {
        return endTime != null && endTime.length() > 0;
    }
}
