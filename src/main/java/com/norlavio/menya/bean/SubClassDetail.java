/*
 * Holds one spec row as fastjson fills it from the snake_case keys named in the annotations, with
 * a plain getter and setter per field and no further logic.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One spec (SKU) of a goods; goodsId is the skuId a cart item takes.
 */
public class SubClassDetail implements Serializable {
    @JSONField(name = "goods_id")
    private String goodsId;
    @JSONField(name = "spec_name")
    private String name;
    /**
     * Price arrives as a float and storage as an int; when a key is absent they stay 0, as does
     * bgColor, while the string fields stay null.
     */
    @JSONField(name = "goods_price")
    private float newPrice;
    @JSONField(name = "goods_storage")
    private int storage;
    @JSONField(name = "goods_image")
    private String imageURL;
    @JSONField(name = "bg_color")
    private int bgColor;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(float newPrice) {
        this.newPrice = newPrice;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
