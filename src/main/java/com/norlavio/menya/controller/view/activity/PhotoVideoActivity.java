/*
 * Holds a static map from String keys to Activity instances, shared across the app; the activity
 * class itself adds no behaviour.
 */
package com.norlavio.menya.controller.view.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 拍视频: 上传流程里的页面以类名登记在这里, 上传完成后一起关闭
 */
public class PhotoVideoActivity extends Activity {

    public static Map<String, Activity> mMapActivity = new HashMap<String, Activity>();
}
