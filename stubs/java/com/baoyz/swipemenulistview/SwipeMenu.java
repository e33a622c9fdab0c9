/*
 * Stand-in: part of a small replacement for the swipe menu list of the baoyz swipemenulistview
 * library (no registry serves it), written from this app's calls.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items a swiped row reveals, left to right. */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
