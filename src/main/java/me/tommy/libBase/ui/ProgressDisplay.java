/*
 * Shows and hides a progress indicator, and whether the work completed.
 */
package me.tommy.libBase.ui;

public interface ProgressDisplay {
    void showProgressBar();
    void hideProgressBar(boolean complete);
}
