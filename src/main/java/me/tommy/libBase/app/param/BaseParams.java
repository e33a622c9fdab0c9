/*
 * Builds a query string by appending pairs and trims the last separator when the string is read.
 */
package me.tommy.libBase.app.param;

import me.tommy.libBase.app.param.builder.ParamBuilder;

/**
 * 参数的查询字符串形式: 每个参数之后都跟一个 '&'
 */
public abstract class BaseParams implements ParamBuilder {
    protected StringBuilder query = new StringBuilder();

    @Override
    public ParamBuilder addBaseParam(String k, String v) {
        // Keys and values are appended exactly as passed, so callers must do any URL encoding.
        query.append(k).append('=').append(v).append('&');
        return this;
    }

    public BaseParams resetParams() {
        query = new StringBuilder();
        return this;
    }

    /**
     * The query without the trailing '&'.
     */
    public String toQueryString() {
        // Example: a=1&b=2& becomes a=1&b=2, and an empty builder gives the empty string.
        return query.length() == 0 ? "" : query.substring(0, query.length() - 1);
    }
}
