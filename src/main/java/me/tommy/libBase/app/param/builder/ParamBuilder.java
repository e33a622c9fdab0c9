/*
 * Adds one key-value parameter and returns the builder, so calls can chain.
 */
package me.tommy.libBase.app.param.builder;

/**
 * 参数构建
 */
public interface ParamBuilder {
    ParamBuilder addBaseParam(String k, String v);
}
