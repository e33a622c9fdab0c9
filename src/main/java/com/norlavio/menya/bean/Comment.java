/*
 * Serializable holder for one comment entry; its public snake_case fields are read and written
 * directly, with no accessors or checks.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

public class Comment implements Serializable {
    public String video_id;
    public String id;
    public String nick_name;
    public String be_cust_no;
    public String add_time;
    public String icon_path;
    public String content;
    public float range;
    public int color;//颜色
    public int minTextSize;//最小文字大小
}
