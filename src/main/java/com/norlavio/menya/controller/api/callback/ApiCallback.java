/*
 * Turns a raw server answer into a typed result for ResponseCallback subscribers. handleResponse
 * parses the JSON and checks the code, and only on SUCCESS asks the subclass's parse for the
 * result. Every failure path goes through fail, which hides the progress bar before onFailure; on
 * success the bar is hidden before onSuccess. parseElements is the helper the list and page
 * callbacks share for reading an array nested under a root element.
 */
package com.norlavio.menya.controller.api.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.callback.ResponseCallback;
import me.tommy.libBase.util.DensityUtil;

/**
 * 服务器应答的解析: {"code":"SUCCESS","message":"...", 数据}
 * <p>
 * A code other than SUCCESS reaches onFailure with the server's message; otherwise the subclass
 * turns the answer into its result and onSuccess gets it.
 */
public abstract class ApiCallback<T> extends ResponseCallback<T> {
    public static final String CODE_SUCCESS = "SUCCESS";

    /**
     * Called only for an answer whose code is SUCCESS; a JSONException or ClassCastException
     * thrown here becomes a failure.
     */
    protected abstract T parse(JSONObject response);

    @Override
    public void handleResponse(String rawData) {
        T result;
        try {
            JSONObject response = JSON.parseObject(rawData);
            if (response == null) {
                fail(EXCEPTION_MESSAGE);
                return;
            }
            // The code is compared as a string, and a missing code reads as null and fails like
            // any other code.
            if (!CODE_SUCCESS.equals(response.getString("code"))) {
                String message = response.getString("message");
                // The server's own message is passed on; without one, the generic
                // EXCEPTION_MESSAGE is used.
                fail(message == null ? EXCEPTION_MESSAGE : message);
                return;
            }
            result = parse(response);
        } catch (JSONException | ClassCastException e) {
            DensityUtil.printLog("ERROR_DESERIALIZE:" + e.getMessage());
            fail(EXCEPTION_MESSAGE);
            return;
        }
        // onSuccess runs outside the try, so an exception thrown by the subscriber is not turned
        // into a failure report.
        progressBar.hideProgressBar(true);
        onSuccess(result);
    }

    private void fail(String message) {
        // The progress bar gets false on failure and true on success, and is hidden before the
        // subscriber is called.
        progressBar.hideProgressBar(false);
        onFailure(message);
    }

    /**
     * The elements under root/array; a null root means the array is at the top. A single element
     * may come as an object rather than an array.
     */
    protected static <E> List<E> parseElements(JSONObject response, String root, String array, Class<E> cls) {
        // Example with root videoItems and array videoItem:
        // {"videoItems":{"videoItem":[{..},{..}]}} gives two beans,
        // {"videoItems":{"videoItem":{..}}} gives one, and a missing root or array gives an empty
        // list.
        JSONObject holder = root == null ? response : response.getJSONObject(root);
        Object elements = holder == null ? null : holder.get(array);
        List<E> list = new ArrayList<>();
        if (elements instanceof JSONArray) {
            list.addAll(((JSONArray) elements).toJavaList(cls));
        } else if (elements instanceof JSONObject) {
            list.add(((JSONObject) elements).toJavaObject(cls));
        }
        return list;
    }
}
