/*
 * Both fields map by their own names. code is a String, so a check must compare text;
 * "SUCCESS".equals(code) also copes with a null code.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * The answer of a request that returns no data: code is "SUCCESS" or "FAIL", message the text
 * shown to the user.
 */
public class Response implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
