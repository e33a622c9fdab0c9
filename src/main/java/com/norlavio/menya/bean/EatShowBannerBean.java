/*
 * Holds the image of one banner slide, read by field name with no key renaming.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Loop image of an eat-show menu.
 */
public class EatShowBannerBean implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
