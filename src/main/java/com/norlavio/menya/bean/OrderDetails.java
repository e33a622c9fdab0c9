/*
 * Holds a single order's details as fastjson reads them: ids, status, money totals, weight, the
 * delivery contact and the raw product list. Amounts are floats taken as sent, and no field is
 * derived from another here. totalOrderPrice is therefore whatever the server computed, not a sum
 * made in this class.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情. The keys are Order's; Products is kept raw and parsed with "Product" on each call.
 */
public class OrderDetails implements Serializable {
    @JSONField(name = "orderid")
    private String orderId;
    @JSONField(name = "orderno")
    private String orderNo;
    private String orderStatus;
    @JSONField(name = "createtime")
    private String date;
    /**
     * A float cannot hold every decimal exactly; for example, 0.1f is stored as about 0.100000001,
     * so amounts should be formatted before display rather than printed raw.
     */
    @JSONField(name = "discount_amount")
    private float discount;
    @JSONField(name = "goodscount")
    private int goodsCount;
    @JSONField(name = "ordertotal")
    private float totalOrderPrice;
    @JSONField(name = "totalgoodsprice")
    private float totalGoodsPrice;
    @JSONField(name = "totalfreight")
    private float totalExpressPrice;
    @JSONField(name = "totalweight")
    private int totalWeight;
    @JSONField(name = "link_name")
    private String personName;
    @JSONField(name = "mobile")
    private String phone;
    private String address;
    @JSONField(name = "Products")
    private String products;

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public float getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public void setTotalOrderPrice(float totalOrderPrice) {
        this.totalOrderPrice = totalOrderPrice;
    }

    public float getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(float totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public float getTotalExpressPrice() {
        return totalExpressPrice;
    }

    public void setTotalExpressPrice(float totalExpressPrice) {
        this.totalExpressPrice = totalExpressPrice;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(int totalWeight) {
        this.totalWeight = totalWeight;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Hands the stored text and the Product class to parseList; the raw string is never replaced,
     * so each call parses afresh.
     */
    public List<Product> getProducts() {
        return AttrParser.getInstance().parseList(products, "Product", Product.class);
    }

    /**
     * Stores the raw text that fastjson reads from Products; getProducts is what turns it into
     * rows.
     */
    public void setProducts(String products) {
        this.products = products;
    }
}
