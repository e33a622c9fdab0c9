/*
 * Carries one label's text, which the server sends under label_name and fastjson stores in name.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Hot label of an eat-show menu.
 */
public class EatShowLabelBean implements Serializable {
    @JSONField(name = "label_name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
