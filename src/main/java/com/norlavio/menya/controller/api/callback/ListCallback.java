/*
 * Reads the result list with parseElements from the array named by getArrayElementName, inside the
 * object named by getRootElementName, mapping each element to getBeanClass. A null root name reads
 * the array from the top level.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 应答是一个列表: {root: {array: [...]}}
 */
public abstract class ListCallback<T> extends ApiCallback<List<T>> {

    protected abstract Class<T> getBeanClass();

    protected abstract String getRootElementName();

    protected abstract String getArrayElementName();

    @Override
    protected List<T> parse(JSONObject response) {
        return parseElements(response, getRootElementName(), getArrayElementName(), getBeanClass());
    }
}
