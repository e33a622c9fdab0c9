/*
 * Holds the member profile that fastjson fills from snake_case keys, each key named in the
 * annotation on its field; the getters and setters are the only access. Strings such as birthday
 * and sex pass through exactly as the server sends them, with no parsing here. A key absent from
 * the JSON leaves its field at the Java default: null, 0 or false.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The member's profile from member.center. The three bind flags tell which third-party accounts
 * are bound, so an upload can be shared to them.
 */
public class UserInfo implements Serializable {

    /**
     * The same cust_no key that User maps to its id.
     */
    @JSONField(name = "cust_no")
    private String id;
    @JSONField(name = "icon_path")
    private String avatar;
    @JSONField(name = "nick_name")
    private String nickName;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "sex")
    private String sex;
    /**
     * An int, so a missing message_count reads as 0, the same as having no messages.
     */
    @JSONField(name = "message_count")
    private int messageCount;
    /**
     * A missing bind key leaves its flag false, which reads as not bound; the accessors use the is
     * prefix, as boolean getters do.
     */
    @JSONField(name = "qq_bind")
    private boolean bindedQQ;
    @JSONField(name = "sina_bind")
    private boolean bindedSina;
    @JSONField(name = "wx_bind")
    private boolean bindedWechat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public boolean isBindedQQ() {
        return bindedQQ;
    }

    public void setBindedQQ(boolean bindedQQ) {
        this.bindedQQ = bindedQQ;
    }

    public boolean isBindedSina() {
        return bindedSina;
    }

    public void setBindedSina(boolean bindedSina) {
        this.bindedSina = bindedSina;
    }

    public boolean isBindedWechat() {
        return bindedWechat;
    }

    public void setBindedWechat(boolean bindedWechat) {
        this.bindedWechat = bindedWechat;
    }
}
