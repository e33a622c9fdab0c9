/*
 * Lays out caller-added item views in a GridLayout with a configurable column count, and reports
 * each click as the item's insertion index. addItem stores each view's position as its tag, and
 * one shared listener reads the tag back and passes it to the ItemClickEvent. getContentView reads
 * itemViews and columnCount once to build the grid, so items and columns must be set before it
 * runs.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.util.DensityUtil;

public class GridSelectorWidget extends SelectorWidget {
    /**
     * Defaults to three columns and is only read when the grid is built.
     */
    protected int columnCount = 3;

    protected List<View> itemViews = new ArrayList<>();

    private GridLayout grid;
    private ItemClickEvent itemClickEvent;

    @Override
    public View getContentView() {
        grid = new GridLayout(getActivity());
        grid.setColumnCount(columnCount);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickEvent(v);
            }
        };
        // Every item gets the same listener, so the tag is the only thing that tells the clicks
        // apart.
        for (int i = 0; i < itemViews.size(); i++) {
            View item = itemViews.get(i);
            item.setOnClickListener(listener);
            grid.addView(item);
        }
        return grid;
    }

    /**
     * Shifts the grid below the close icon by its height plus 10dp before the base bounce-in.
     */
    @Override
    public void playEnterAnimation() {
        ((FrameLayout.LayoutParams) grid.getLayoutParams()).topMargin = ivClose.getHeight() + DensityUtil.dpToPx
                (getActivity(), 10.0F);
        grid.requestLayout();
        super.playEnterAnimation();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setItemClickEvent(ItemClickEvent itemClickEvent) {
        this.itemClickEvent = itemClickEvent;
    }

    public void addItem(View itemView) {
        // The tag is taken before the add, so the first item gets 0, the second 1, and so on.
        itemView.setTag(itemViews.size());
        itemViews.add(itemView);
    }

    public void onItemClickEvent(View itemView) {
        // Views added through addItem carry their Integer index as tag, which unboxes here.
        int index = (int) itemView.getTag();
        // With no ItemClickEvent set, the click is ignored.
        if (itemClickEvent != null) {
            itemClickEvent.onItemClick(index, itemView);
        }
    }

    public interface ItemClickEvent {
        void onItemClick(int position, View item);
    }
}
