/*
 * Describes one goods line inside a parcel (name, image, price, quantity and spec), each read from
 * a goods_ or spec_ key.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Goods of a parcel in Logistics.
 */
public class OrderGoods implements Serializable {
    @JSONField(name = "goods_name")
    private String name;
    @JSONField(name = "goods_image")
    private String imageURL;
    @JSONField(name = "goods_price")
    private float price;
    /**
     * Read from goods_num; despite the name it is an int count of goods, not an amount of money.
     */
    @JSONField(name = "goods_num")
    private int total;
    @JSONField(name = "spec_name")
    private String spec;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
