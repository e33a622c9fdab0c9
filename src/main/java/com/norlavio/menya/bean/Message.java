/*
 * Holds one system message as a list row. title and summary come under their own names, while
 * add_time and is_read are renamed to date and isRead. date stays the server's text and is not
 * parsed here.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 系统消息
 */
public class Message implements Serializable {
    private String id;
    private String title;
    private String summary;
    @JSONField(name = "add_time")
    private String date;
    /**
     * false when the is_read key is absent, so such a message counts as unread.
     */
    @JSONField(name = "is_read")
    private boolean isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
