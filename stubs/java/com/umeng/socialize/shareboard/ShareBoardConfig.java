/*
 * Stand-in for Umeng social's ShareBoardConfig (not served): the share board's look, which the
 * stand-in's plain board does not use.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
