/*
 * Supplies the hash and timestamp strings used by default for signing; both methods hand off to
 * DensityUtil and keep no state.
 */
package me.tommy.libBase.core.util;

import me.tommy.libBase.util.DensityUtil;

/**
 * 签名用的默认算法
 */
public final class Defaults {

    /**
     * MD5, 32 lower-case hex characters.
     */
    public static String hash(String source) {
        return DensityUtil.md5(source);
    }

    /**
     * Seconds since the epoch.
     */
    public static String currentTimestamp() {
        return DensityUtil.currentTimeSeconds();
    }
}
