/*
 * Holds an icon and a click listener for a title-bar button. Both start null, and each setter
 * returns the same object so calls can be chained, as in new
 * Command().setIcon(d).setClickListener(l).
 */
package me.tommy.libBase.command;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 标题栏按钮的命令: 图标 + 点击事件
 */
public class Command {
    private Drawable icon = null;
    private View.OnClickListener clickListener = null;

    public Command setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public Command setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
