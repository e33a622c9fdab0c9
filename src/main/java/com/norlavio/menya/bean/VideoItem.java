package com.norlavio.menya.bean;

import java.io.Serializable;

/**
 * A praised video or a video comment of the member. Nothing reads its members yet.
 */
public class VideoItem implements Serializable {
}
