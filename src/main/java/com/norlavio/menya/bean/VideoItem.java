/*
 * Bare holder with no methods or annotations, so each server key must match its field name
 * exactly; all values stay strings, add_time included.
 */
package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * A praised video or a video comment of the member. Public fields bind by their own names; content
 * and add_time are those of the comment, empty for a praised video.
 */
public class VideoItem implements Serializable {
    public String video_id;
    public String video_img;
    public String video_title;
    public String nick_name;
    public String content;
    public String add_time;
}
