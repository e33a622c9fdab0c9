/*
 * Serializable profile summary held in public fields; every count is kept as a String, and is_gz
 * is the only boolean.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

public class MySelf implements Serializable {
    public String hot_video_count;//热门视频
    public String cust_no;
    public String nick_name;
    public String gz_num;//关注数量
    public String fans_num;//粉丝数量
    public String enjoy_video_num;//点赞的数量
    public String icon_path;
    public String signature;
    public String video_comment_count;

    public boolean is_gz;//是否关注
}
