/*
 * Describes one video entry of the home list. The fields are named after the server's snake_case
 * keys, so fastjson maps them without annotations. Renaming a field changes which key it reads.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Video of the home list. Accessors keep the server's key names.
 */
public class Home implements Serializable {
    private String video_id;
    private String img;
    private String nick_name;
    private String title;
    private String video_url;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
