/*
 * Supplies the Commands for the left and right buttons of the current page.
 */
package me.tommy.libBase.ui;

import me.tommy.libBase.command.Command;

public interface CommandProvider {
    /**
     * 获得左侧按钮的命令
     */
    Command getLeftCommand();

    /**
     * 获得右侧按钮的命令
     */
    Command getRightCommand();
}
