/*
 * Represents one goods entry as delivered in JSON, bound field by field through fastjson
 * @JSONField names. The bound fields include a nested VideoAnchor under the Anchors key and a
 * video_id kept as a String. Two accessors add behavior: getXiaoyingURL substitutes a fixed shop
 * address whenever xiaoying_url is missing or empty, and hasMultiGoods reports whether count
 * exceeds one. The isKeep flag from iscollection can be written through either setIsKeep or
 * setKeep. toString prints every field, the anchor through its own toString.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Goods implements Serializable {

    @JSONField(name = "goods_commonid")
    private String commonId;
    @JSONField(name = "goods_image")
    private String imageURL;
    @JSONField(name = "goods_marketprice")
    private float oldPrice;
    @JSONField(name = "goods_name")
    private String name;
    @JSONField(name = "goods_saleprice")
    private float newPrice;
    /**
     * Stock is a String here, while CartItem keeps goods_storage as an int, so numeric use of this
     * value needs parsing first.
     */
    @JSONField(name = "goods_storage")
    private String storage;
    @JSONField(name = "iscollection")
    private boolean isKeep;
    @JSONField(name = "video_id")
    private String videoId;
    @JSONField(name = "video_title")
    private String videoTitle;
    @JSONField(name = "video_url")
    private String videoURL;
    @JSONField(name = "video_imgUrl1")
    private String videoImageURL1;
    @JSONField(name = "video_imgUrl2")
    private String videoImageURL2;
    /**
     * Nested object bound from the Anchors key; it stays null when the key is absent, so callers
     * of getAnchor must check for null.
     */
    @JSONField(name = "Anchors")
    private VideoAnchor anchor;
    /**
     * Read from count; it is 0 when the key is absent, and hasMultiGoods treats 0 the same as 1.
     */
    @JSONField(name = "count")
    private int count;

    /**
     * Falls back to the fixed address only when the stored value is null or has length 0. A single
     * space still counts as present and is returned unchanged. For example, null and "" both give
     * the fallback, while "x" gives "x".
     */
    public String getXiaoyingURL() {
        if (xiaoyingURL == null || xiaoyingURL.length() < 1) {
            return "http://shop.example/";
        }
        return xiaoyingURL;
    }

    public void setXiaoyingURL(String xiaoyingURL) {
        this.xiaoyingURL = xiaoyingURL;
    }

    /**
     * Raw xiaoying_url value. toString prints this raw field, not the fallback that getXiaoyingURL
     * would return.
     */
    @JSONField(name = "xiaoying_url")
    private String xiaoyingURL;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * True only when count is 2 or more. A count of 1 gives false, 3 gives true, and 0 or a
     * negative count gives false.
     */
    public boolean hasMultiGoods() {
        return count > 1;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public boolean isKeep() {
        return isKeep;
    }

    /**
     * Both this setter and setKeep below write the same isKeep field.
     */
    public void setIsKeep(boolean isKeep) {
        this.isKeep = isKeep;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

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

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getVideoImageURL1() {
        return videoImageURL1;
    }

    public void setVideoImageURL1(String videoImageURL1) {
        this.videoImageURL1 = videoImageURL1;
    }

    public String getVideoImageURL2() {
        return videoImageURL2;
    }

    public void setVideoImageURL2(String videoImageURL2) {
        this.videoImageURL2 = videoImageURL2;
    }

    public VideoAnchor getAnchor() {
        return anchor;
    }

    public void setAnchor(VideoAnchor anchor) {
        this.anchor = anchor;
    }

    public void setKeep(boolean isKeep) {
        this.isKeep = isKeep;
    }

    @Override
    public String toString() {
        return "Goods{" +
                "commonId='" + commonId + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", oldPrice=" + oldPrice +
                ", name='" + name + '\'' +
                ", newPrice=" + newPrice +
                ", storage='" + storage + '\'' +
                ", isKeep=" + isKeep +
                ", videoId='" + videoId + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoURL='" + videoURL + '\'' +
                ", videoImageURL1='" + videoImageURL1 + '\'' +
                ", videoImageURL2='" + videoImageURL2 + '\'' +
                ", anchor=" + anchor +
                ", count=" + count +
                ", xiaoying_url=" + xiaoyingURL +
                '}';
    }
}
