/*
 * Adds nothing to ListView beyond the constructor that layout inflation needs.
 */
package com.norlavio.menya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 首页视频列表: 放在下拉刷新控件里的 ListView
 */
public class Listviews extends ListView {

    public Listviews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
