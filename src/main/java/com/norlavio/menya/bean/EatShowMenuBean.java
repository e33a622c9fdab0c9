/*
 * Describes one menu tab by id, icon and title; every server key carries a menu_ prefix and is
 * mapped to a shorter field through @JSONField.
 */
package com.norlavio.menya.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Eat-show menu tab.
 */
public class EatShowMenuBean implements Serializable {
    /**
     * A numeric id, unlike the string ids of most beans here; a missing menu_id key leaves it 0.
     */
    @JSONField(name = "menu_id")
    private int menuId;
    @JSONField(name = "menu_icon")
    private String icon;
    @JSONField(name = "menu_name")
    private String name;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
