/*
 * Holds only the label text, read by fastjson from the label_name key into name; an absent key
 * leaves it null.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Topic label a video upload can carry.
 */
public class TopicLabelBean implements Serializable {
    @JSONField(name = "label_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
