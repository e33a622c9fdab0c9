/*
 * Stand-in for the Tencent open SDK's UserInfo (not served): the profile of the QQ account the
 * stand-in holds, for a token that carries its openid; no network.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers as QQ does: {"ret":0,"nickname":..,"figureurl_qq_2":..}, or ret -1 without a signed-in token. */
    public void getUserInfo(IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            if (token.getOpenId() == null || token.getAccessToken() == null) {
                answer.put("ret", -1);
                answer.put("msg", "client request's parameters are invalid");
            } else {
                answer.put("ret", 0);
                answer.put("nickname", "QQ用户");
                answer.put("figureurl_qq_2", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Tencent.complete(listener, answer);
    }
}
