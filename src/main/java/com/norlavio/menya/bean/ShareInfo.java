/*
 * Holds the four parts of a share, all read by fastjson; only description and icon_url are
 * renamed.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * What a share sends: title, text, icon and link.
 */
public class ShareInfo implements Serializable {
    private String title;
    @JSONField(name = "description")
    private String decription;
    @JSONField(name = "icon_url")
    private String iconURL;
    private String href;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
