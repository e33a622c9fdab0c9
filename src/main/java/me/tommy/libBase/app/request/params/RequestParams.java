/*
 * Keeps request parameters in insertion order and exposes them as name-value pairs or as a query
 * string.
 */
package me.tommy.libBase.app.request.params;

import java.util.List;

/**
 * 请求参数: 按加入的顺序保存的键值对
 */
public interface RequestParams {
    RequestParams addParam(String k, String v);

    /**
     * Each pair is {name, value}.
     */
    List<String[]> getPairs();

    String buildQuery();
}
