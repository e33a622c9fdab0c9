/*
 * Public fields and no methods; every value, goodsCount included, is a string, so a check on
 * goodsCount compares text, not a number.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * Video detail. Field names are the JSON keys; goodsCount "0" means the video shows no goods.
 */
public class Video implements Serializable {
    public String video_url;
    public String video_img;
    public String title;//描述标题
    public String remark;//简介
    public String share_url;
    public String goodsCount;
    public String goods_commonid;
}
