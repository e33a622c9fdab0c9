/*
 * Holds the result of creating an order, or the same data rebuilt from an order to pay it later.
 * orderid, need_pay and discount_amount are renamed, while code is read under its own name.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The order createOrder made, or one built from an Order to pay it later. code is the
 * answer's "SUCCESS" or "FAIL".
 */
public class ServerPayInfo implements Serializable {
    private String code;
    @JSONField(name = "orderid")
    private String orderId;
    /**
     * Stores the amount still to pay exactly as need_pay sends it; this class subtracts nothing,
     * including discount.
     */
    @JSONField(name = "need_pay")
    private float need2Pay;
    @JSONField(name = "discount_amount")
    private float discount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getNeed2Pay() {
        return need2Pay;
    }

    public void setNeed2Pay(float need2Pay) {
        this.need2Pay = need2Pay;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}
