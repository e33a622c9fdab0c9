/*
 * Reads the elements as ListCallback does, through parseElements with the subclass's root, array
 * and class names, and wraps the list in a Page for onSuccess.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.bean.Page;

/**
 * 应答是一页数据: {root: {array: [...]}}
 */
public abstract class PageCallback<T> extends ApiCallback<Page<T>> {

    protected abstract Class<T> getBeanClass();

    protected abstract String getRootElementName();

    protected abstract String getArrayElementName();

    @Override
    protected Page<T> parse(JSONObject response) {
        return new Page<>(parseElements(response, getRootElementName(), getArrayElementName(), getBeanClass()));
    }
}
