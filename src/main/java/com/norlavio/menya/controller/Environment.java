/*
 * Acts as the app's framework singleton. When init runs it restores the signed-in user and user
 * info from preferences and keeps them in fields, so later reads need no parsing. Every save goes
 * through writePreference, which stores the value as JSON or removes the key for null, so each
 * field and its stored copy stay alike. The search history sits in the same preferences as a JSON
 * array and is reread on every call. The navigation bar checks pass straight through to
 * DensityUtil.
 */
package com.norlavio.menya.controller;

import com.alibaba.fastjson.JSON;
import com.norlavio.menya.bean.User;
import com.norlavio.menya.bean.UserInfo;
import com.norlavio.menya.controller.api.MenyaApi;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.app.Framework;
import me.tommy.libBase.util.DensityUtil;

/**
 * 应用入口: 保存登录的用户和用户信息, 提供设备信息
 * <p>
 * The user and the user info are kept in the framework's preferences as JSON, so a signed-in
 * member stays signed in across restarts. Saving null signs the member out.
 */
public class Environment extends Framework {
    private static final String KEY_USER = "user";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /**
     * Cap on stored search keys; addSearchHistory trims to this many, dropping the oldest keys at
     * the end.
     */
    private static final int SEARCH_HISTORY_SIZE = 10;

    private User user = null;
    private UserInfo userInfo = null;

    /**
     * Works only while the framework singleton is this subclass; otherwise the cast throws
     * ClassCastException.
     */
    public static Environment getInstance() {
        return (Environment) Framework.getInstance();
    }

    @Override
    protected void init() {
        // Both are restored before MenyaApi.getInstance(this) runs, so getCurrentUser answers from
        // the stored copy right after start; a missing key gives null.
        user = readPreference(KEY_USER, User.class);
        userInfo = readPreference(KEY_USER_INFO, UserInfo.class);
        MenyaApi.getInstance(this);
    }

    @Override
    protected void releaseResources() {
        getSoundPool().release();
    }

    public User getCurrentUser() {
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
        writePreference(KEY_USER, user);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        writePreference(KEY_USER_INFO, userInfo);
    }

    /**
     * 搜索历史: the latest key first, each key once, at most SEARCH_HISTORY_SIZE keys.
     */
    public List<String> getSearchHistory() {
        String json = getDefaultPreferences().getString(KEY_SEARCH_HISTORY, null);
        // A missing key gives a new empty list rather than null.
        return json == null ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    public void addSearchHistory(String key) {
        List<String> history = getSearchHistory();
        // Removing the key first keeps each key once: with [a, b, c] and key b, remove gives [a,
        // c] and the insert gives [b, a, c].
        history.remove(key);
        history.add(0, key);
        // With ten stored keys and a new one the list reaches eleven, and subList keeps the first
        // ten, so the oldest key is dropped.
        writePreference(KEY_SEARCH_HISTORY, history.subList(0, Math.min(history.size(), SEARCH_HISTORY_SIZE)));
    }

    /**
     * 是否有虚拟导航栏
     */
    public boolean hasNavigationBar() {
        return DensityUtil.hasNoHardwareButtons();
    }

    public int getNavigationBarHeight() {
        return DensityUtil.getNavigationBarHeight(this);
    }

    private <T> T readPreference(String key, Class<T> cls) {
        String json = getDefaultPreferences().getString(key, null);
        // A missing key reads as null, which matches writePreference removing the key when null is
        // saved.
        return json == null ? null : JSON.parseObject(json, cls);
    }

    private void writePreference(String key, Object value) {
        // Null removes the key rather than storing JSON null, so readPreference then gets
        // getString's null default and the sign-out holds after a restart.
        if (value == null)
            getDefaultPreferences().edit().remove(key).apply();
        else
            getDefaultPreferences().edit().putString(key, JSON.toJSONString(value)).apply();
    }
}
