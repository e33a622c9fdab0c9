/*
 * Maps the whole successful answer, code and message included, onto the bean class the subclass
 * names.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * 应答本身就是一个Bean
 */
public abstract class BeanCallback<T> extends ApiCallback<T> {

    protected abstract Class<T> getBeanClass();

    @Override
    protected T parse(JSONObject response) {
        return response.toJavaObject(getBeanClass());
    }
}
