/*
 * Maps a successful answer onto the Response bean through toJavaObject.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSONObject;
import com.norlavio.menya.bean.Response;

/**
 * 只关心成功与否和消息的应答
 */
public abstract class ResponseCallback extends ApiCallback<Response> {

    @Override
    protected Response parse(JSONObject response) {
        return response.toJavaObject(Response.class);
    }
}
