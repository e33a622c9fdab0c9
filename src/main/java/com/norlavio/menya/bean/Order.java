/*
 * Holds one order as bound from JSON. The money amounts (discount, order total, freight and goods
 * total) are floats copied as received, with no sum computed or checked here. goodscount is an
 * int, and orderStatus stays a String. The Products key arrives as raw text that getProducts
 * passes to AttrParser with element key Product on each call, producing a list of Product objects.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    /**
     * Creation time is kept as the server's string and is not parsed into a date.
     */
    @JSONField(name = "createtime")
    private String createTime;
    @JSONField(name = "discount_amount")
    private float discount;
    @JSONField(name = "goodscount")
    private int goodsCount;
    @JSONField(name = "orderStatus")
    private String orderStatus;
    @JSONField(name = "orderid")
    private String orderId;
    @JSONField(name = "orderno")
    private String orderNo;
    /**
     * Floats hold 12.5 exactly but not 0.1, so compare totals with a tolerance rather than with
     * ==.
     */
    @JSONField(name = "ordertotal")
    private float totalOrderPrice;
    @JSONField(name = "totalfreight")
    private float totalExpressPrice;
    @JSONField(name = "totalgoodsprice")
    private float totalGoodsPrice;
    /**
     * Bound from orderEvaluation, read through hasComment(), and false when the key is absent.
     */
    @JSONField(name = "orderEvaluation")
    private boolean hasComment;
    @JSONField(name = "Products")
    private String products;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public boolean hasComment() {
        return hasComment;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public float getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public void setTotalOrderPrice(float totalOrderPrice) {
        this.totalOrderPrice = totalOrderPrice;
    }

    public float getTotalExpressPrice() {
        return totalExpressPrice;
    }

    public void setTotalExpressPrice(float totalExpressPrice) {
        this.totalExpressPrice = totalExpressPrice;
    }

    public float getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(float totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    /**
     * Each call runs AttrParser again on the raw string, so a caller that iterates several times
     * should hold the returned list.
     */
    public List<Product> getProducts() {
        return AttrParser.getInstance().parseList(products, "Product", Product.class);
    }

    public void setProducts(String products) {
        this.products = products;
    }

    /**
     * Prints products as the raw string rather than as the parsed list.
     */
    @Override
    public String toString() {
        return "Order{" +
                "createTime='" + createTime + '\'' +
                ", discount=" + discount +
                ", goodsCount=" + goodsCount +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", totalOrderPrice=" + totalOrderPrice +
                ", totalExpressPrice=" + totalExpressPrice +
                ", totalGoodsPrice=" + totalGoodsPrice +
                ", hasComment=" + hasComment +
                ", products='" + products + '\'' +
                '}';
    }
}
