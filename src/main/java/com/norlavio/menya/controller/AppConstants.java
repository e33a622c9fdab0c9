/*
 * Holds a shared string constant that controller code refers to by name.
 */
package com.norlavio.menya.controller;

/**
 * 应用常量
 */
public class AppConstants {
    public static final String DEFAULT_EMPTY = "";
}
