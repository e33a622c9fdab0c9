/*
 * Holds the server's answer to a payment request: a status code and the channel's order string.
 * paymentMsg is passed on through its getter without any parsing in this class.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * What the payment channel needs to pay an order. code is the answer's "SUCCESS" or "FAIL";
 * paymentMsg is the channel's own order string (a JSON object for WeChat).
 */
public class NativePayInfo implements Serializable {
    private String code;
    @JSONField(name = "payment_msg")
    private String paymentMsg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPaymentMsg() {
        return paymentMsg;
    }

    public void setPaymentMsg(String paymentMsg) {
        this.paymentMsg = paymentMsg;
    }
}
