/*
 * Carries one hot search keyword, which arrives as key_name and is kept in name; no other key of
 * the entry is read into this class.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Hot search key of the eat-show videos.
 */
public class EatShowSearchBean implements Serializable {
    @JSONField(name = "key_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
