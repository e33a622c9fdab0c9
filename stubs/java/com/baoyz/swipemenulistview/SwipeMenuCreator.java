/*
 * Stand-in: part of a small replacement for the swipe menu list of the baoyz swipemenulistview
 * library (no registry serves it), written from this app's calls.
 */
package com.baoyz.swipemenulistview;

/** Fills the menu of one row; called once for each row view the list makes. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
