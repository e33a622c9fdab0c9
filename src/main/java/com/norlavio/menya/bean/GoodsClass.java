/*
 * Describes one goods category: cid and name arrive under their own keys, while the two gradient
 * colours come from bg_color1 and bg_color2 and are stored as plain ints.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 商品分类. The colours are ARGB ints for the selected class's gradient.
 */
public class GoodsClass implements Serializable {
    private String cid;
    private String name;
    /**
     * An ARGB int keeps alpha in its top byte, so an opaque colour such as 0xFFFF0000 is negative
     * as a Java int; a negative value here is expected.
     */
    @JSONField(name = "bg_color1")
    private int bgColor1;
    @JSONField(name = "bg_color2")
    private int bgColor2;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBgColor1() {
        return bgColor1;
    }

    public void setBgColor1(int bgColor1) {
        this.bgColor1 = bgColor1;
    }

    public int getBgColor2() {
        return bgColor2;
    }

    public void setBgColor2(int bgColor2) {
        this.bgColor2 = bgColor2;
    }
}
