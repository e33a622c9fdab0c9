/*
 * Holds the order summary shown before an order is placed: the chosen address, whether an id card
 * is needed, goods count, weight, money totals and the raw discount list. Every field except
 * cartIds and address is renamed from a server key, so a key change on either side must go through
 * its @JSONField. Nothing here checks the totals against one another; they are kept as sent.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.norlavio.menya.controller.api.AttrParser;

import java.io.Serializable;

/**
 * The order to confirm, as orders.confirm computes it for the picked cart items. The totals use
 * the keys of goods.freight; Discounts is kept raw and parsed with "Discount" (Name, Amount).
 */
public class PreOrder implements Serializable {
    private String cartIds;
    @JSONField(name = "address_id")
    private String addressId;
    @JSONField(name = "has_address")
    private boolean hasAddress;
    private String address;
    @JSONField(name = "link_name")
    private String addressPersonName;
    @JSONField(name = "mobile")
    private String addressPhone;
    /**
     * customs maps to needId; true means the order needs the buyer's id card number, the value
     * Address keeps as cardId.
     */
    @JSONField(name = "customs")
    private boolean needId;
    @JSONField(name = "totalGoodsCount")
    private int totalGoods;
    @JSONField(name = "totalGoodsWeight")
    private int totalWeight;
    /**
     * Note that this field is goodsPrice while the key is totalGoodsPrice, and totalGoodsFreight
     * lands in totalExpressPrice, so field and key names differ throughout.
     */
    @JSONField(name = "totalGoodsPrice")
    private float goodsPrice;
    @JSONField(name = "totalGoodsFreight")
    private float totalExpressPrice;
    @JSONField(name = "discount_amount")
    private float discount;
    @JSONField(name = "totalSalePrice")
    private float orderPrice;
    @JSONField(name = "Discounts")
    private String discounts;

    public String getCartIds() {
        return cartIds;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public boolean isHasAddress() {
        return hasAddress;
    }

    public void setHasAddress(boolean hasAddress) {
        this.hasAddress = hasAddress;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressPersonName() {
        return addressPersonName;
    }

    public void setAddressPersonName(String addressPersonName) {
        this.addressPersonName = addressPersonName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public boolean isNeedId() {
        return needId;
    }

    public void setNeedId(boolean needId) {
        this.needId = needId;
    }

    public int getTotalGoods() {
        return totalGoods;
    }

    public void setTotalGoods(int totalGoods) {
        this.totalGoods = totalGoods;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(int totalWeight) {
        this.totalWeight = totalWeight;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public float getTotalExpressPrice() {
        return totalExpressPrice;
    }

    public void setTotalExpressPrice(float totalExpressPrice) {
        this.totalExpressPrice = totalExpressPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Parses the raw discounts text again on every call; what a null string yields is up to
     * AttrParser.parseArray.
     */
    public JSONArray getDiscounts() {
        return AttrParser.getInstance().parseArray(discounts, "Discount");
    }

    /**
     * Stores the raw Discounts text unchanged; getDiscounts does the parsing.
     */
    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }
}
