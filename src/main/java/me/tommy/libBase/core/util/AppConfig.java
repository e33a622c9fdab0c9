package me.tommy.libBase.core.util;

/**
 * 应用配置
 */
public final class AppConfig {
    /**
     * The user name that requests are signed for.
     */
    public static String username = "";
}
