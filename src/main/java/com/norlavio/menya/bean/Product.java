/*
 * Describes one goods line of an order. It carries two ids: commonId for the goods and
 * orderGoodsId for this particular line. It also holds price, count, spec and whether a comment
 * exists.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Goods line of an Order or OrderDetails (Products/Product). subClass is the spec name.
 */
public class Product implements Serializable {
    @JSONField(name = "goods_commonid")
    private String commonId;
    @JSONField(name = "order_goods_id")
    private String orderGoodsId;
    @JSONField(name = "goods_name")
    private String name;
    @JSONField(name = "goods_image")
    private String imageURL;
    /**
     * Uses the same goods_price and goods_num keys as OrderGoods, so one JSON entry can fill
     * either class.
     */
    @JSONField(name = "goods_price")
    private float price;
    @JSONField(name = "goods_num")
    private int count;
    @JSONField(name = "spec_name")
    private String subClass;
    /**
     * false when has_comment is missing, so such a line reads as not yet commented through
     * hasComment().
     */
    @JSONField(name = "has_comment")
    private boolean hasComment;

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public boolean hasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }
}
