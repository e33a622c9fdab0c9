/*
 * Turns a bean's raw JSON attribute string into the array of elements under one name, wrapping a
 * lone element so callers get an array in each case, and maps that array to typed beans.
 */
package com.norlavio.menya.controller.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Parses the raw values some beans keep, a JSON object that holds the elements under one name:
 * {"Pic":[{..},{..}]}, or {"Pic":{..}} when there is a single element.
 */
public class AttrParser {

    /**
     * One shared instance; the parser keeps no fields between calls.
     */
    private static final AttrParser instance = new AttrParser();

    public static AttrParser getInstance() {
        return instance;
    }

    /**
     * Returns the elements named elementName; an empty array when raw is null or empty or holds
     * none.
     */
    public JSONArray parseArray(String raw, String elementName) {
        JSONArray array = new JSONArray();
        if (raw == null || raw.length() < 1) {
            return array;
        }
        JSONObject object = JSON.parseObject(raw);
        // If parseObject gives null, elements stays null and the empty array comes back.
        Object elements = object == null ? null : object.get(elementName);
        if (elements instanceof JSONArray) {
            return (JSONArray) elements;
        }
        // A single element such as {"Pic":{"url":"a"}} is wrapped into [{"url":"a"}]; a missing
        // name adds nothing.
        if (elements != null) {
            array.add(elements);
        }
        return array;
    }

    public <T> List<T> parseList(String raw, String elementName, Class<T> cls) {
        // toJavaList maps each element to cls, and an empty array gives an empty list.
        return parseArray(raw, elementName).toJavaList(cls);
    }
}
