/*
 * Carries a single string, uptoken, bound by its own field name since no annotation renames it.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Upload token for the video store.
 */
public class UploadVideo implements Serializable {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }
}
