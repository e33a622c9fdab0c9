/*
 * Hands the successful answer's JSON object to onSuccess unchanged, for callers that read its
 * fields themselves.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * 应答的JSON对象本身
 */
public abstract class JsonCallback extends ApiCallback<JSONObject> {

    @Override
    protected JSONObject parse(JSONObject response) {
        return response;
    }
}
