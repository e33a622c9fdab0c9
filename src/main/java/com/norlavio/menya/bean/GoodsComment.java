/*
 * Holds one buyer review. Its text fields map directly. The picture list is stored as the raw
 * string the server sends and is turned into JSON only when getImages is called.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;

/**
 * 商品评价. Pices is kept raw; getImages parses it with "Pic" (smallUrl, orignalUrl).
 */
public class GoodsComment implements Serializable {
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "icon_path")
    private String avatarURL;
    private String content;
    /**
     * The shop's reply, "" when there is none.
     */
    @JSONField(name = "sys_reply")
    private String sysReply;
    @JSONField(name = "Pices")
    private String images;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSysReply() {
        return sysReply;
    }

    public void setSysReply(String sysReply) {
        this.sysReply = sysReply;
    }

    /**
     * Parses on every call instead of caching, so repeated reads parse again; what a null or empty
     * images string yields is up to AttrParser.parseArray.
     */
    public JSONArray getImages() {
        return AttrParser.getInstance().parseArray(images, "Pic");
    }

    /**
     * Takes the raw text that fastjson fills from Pices, not a parsed list; getImages does the
     * parsing.
     */
    public void setImages(String images) {
        this.images = images;
    }
}
