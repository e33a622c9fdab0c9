/*
 * Describes one video in a list feed as a fastjson-bound bean. Annotated fields take snake_case
 * keys such as video_id or look_num, while high, type and wide carry no annotation and bind under
 * their own names. The comment, enjoy, fans and look counters and the ids are ints, so a missing
 * key leaves 0 rather than null, while string fields such as the URLs stay null when absent.
 * Accessors only read and write fields, and toString prints each field in declaration order.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class EatShowVideoListBean implements Serializable {
    @JSONField(name = "comment_num")
    private int commentNum;
    @JSONField(name = "cust_no")
    private String custNo;
    @JSONField(name = "enjoy_num")
    private int enjoyNum;
    @JSONField(name = "fans_num")
    private int fansNum;
    /**
     * Has no annotation, so the JSON key must be exactly high; like wide, it is an int that stays
     * 0 when the key is absent.
     */
    private int high;
    @JSONField(name = "icon_path")
    private String iconPath;
    @JSONField(name = "look_num")
    private int lookNum;
    /**
     * menu_id is held as an int, unlike custNo, which stays a String.
     */
    @JSONField(name = "menu_id")
    private int menuId;
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "preview_img")
    private String previewImg;
    /**
     * Unannotated int read from the key type; its values are not interpreted anywhere in this
     * class.
     */
    private int type;
    /**
     * video_id is an int here, whereas Goods keeps the same key as a String, so ids must be
     * converted when moving between the two beans.
     */
    @JSONField(name = "video_id")
    private int videoId;
    @JSONField(name = "video_img")
    private String videoImg;
    @JSONField(name = "video_remark")
    private String videoRemark;
    @JSONField(name = "video_title")
    private String videoTitle;
    @JSONField(name = "video_url")
    private String videoUrl;
    /**
     * Unannotated, like high. Both stay 0 when their keys are missing, so any ratio computed from
     * them must handle a zero divisor.
     */
    private int wide;

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCustNo() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(int enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getLookNum() {
        return lookNum;
    }

    public void setLookNum(int lookNum) {
        this.lookNum = lookNum;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoRemark() {
        return videoRemark;
    }

    public void setVideoRemark(String videoRemark) {
        this.videoRemark = videoRemark;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    @Override
    public String toString() {
        return "EatShowVideoListBean{" +
                "commentNum=" + commentNum +
                ", custNo='" + custNo + '\'' +
                ", enjoyNum=" + enjoyNum +
                ", fansNum=" + fansNum +
                ", high=" + high +
                ", iconPath='" + iconPath + '\'' +
                ", lookNum=" + lookNum +
                ", menuId=" + menuId +
                ", nickName='" + nickName + '\'' +
                ", previewImg='" + previewImg + '\'' +
                ", type=" + type +
                ", videoId=" + videoId +
                ", videoImg='" + videoImg + '\'' +
                ", videoRemark='" + videoRemark + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", wide=" + wide +
                '}';
    }
}
