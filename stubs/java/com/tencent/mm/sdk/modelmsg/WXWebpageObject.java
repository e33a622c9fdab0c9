/*
 * Stand-in: part of the replacement for the WeChat open SDK (com.tencent.mm.sdk, a share and
 * sign-in service no registry serves), written from this app's calls. A web page link to share.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
