/*
 * Public fields bind by their own names; only the two flags at the end are booleans, and they stay
 * false when their keys are missing.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * The author and counts of a video. Counts arrive as strings, like MySelf's.
 */
public class VideoCount implements Serializable {
    public String cust_no;
    public String nick_name;
    public String icon_path;
    public String fans_num;//粉丝数量
    public String look_num;//播放次数
    public String enjoy_num;//点赞数量
    public String comment_num;//评论数量

    public boolean is_gz;//是否关注
    public boolean is_zan;//是否点赞
}
