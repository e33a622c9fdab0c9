/*
 * Callback with no arguments and no result, used for back and exit events.
 */
package me.tommy.libBase.ui;

public interface Callback {
    public void invoke();
}
