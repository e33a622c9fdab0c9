/*
 * Stand-in: a request to WeChat, of the old WeChat SDK (com.tencent.mm.sdk, not served). WeChat
 * itself, a sign-in and payment service, is not rebuilt.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
