/*
 * Stand-in for Umeng social's SHARE_MEDIA (not served): the platforms this app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST,
    LINKEDIN, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE, MORE
}
