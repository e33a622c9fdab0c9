/*
 * Returns a list of strings as the result of an asynchronous step.
 */
package me.tommy.libBase.ui;

import java.util.List;

public interface ListCallback {
    void onResult(List<String> hosts);
}
