/*
 * Maps only the cust_no key onto id; fastjson skips every other key of the response when filling
 * this class.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The signed-in member as the sign-in calls return it. Its id is the custNo that member requests
 * send.
 */
public class User implements Serializable {

    @JSONField(name = "cust_no")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
