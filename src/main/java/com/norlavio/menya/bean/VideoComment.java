/*
 * Holds one comment's author name, avatar address, text and time, filled by fastjson from the keys
 * in the annotations.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Comment under a goods video.
 */
public class VideoComment implements Serializable {
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "icon_path")
    private String avatarURL;
    /**
     * No annotation, so content binds from the key of the same name.
     */
    private String content;
    /**
     * add_time is kept in date as the server's string, with no parsing or formatting here.
     */
    @JSONField(name = "add_time")
    private String date;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
