/*
 * Builds icon cells for the grid selector. Each cell is a vertical, horizontally centred
 * LinearLayout holding an image and, when a label is given, a text line under it. Cells are made
 * with the context passed to setContext, so that call must come before any item is added. The
 * resource-id overload resolves the drawable through Environment and then takes the drawable path
 * into addItem.
 */
package com.norlavio.menya.controller.view.fragment.widget;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavio.menya.R;
import com.norlavio.menya.controller.Environment;

public class IconGridSelectorWidget extends GridSelectorWidget {
    /**
     * Stays null until setContext. getItemView builds every view from it and reads the label
     * colour through it.
     */
    private ContextThemeWrapper context = null;

    public void setContext(ContextThemeWrapper context) {
        this.context = context;
    }

    public void addIconItem(Drawable drawable, String tag) {
        // itemViews.size() is the index addItem will give this item, so its column matches its tag.
        addItem(getItemView(itemViews.size(), drawable, tag));
    }

    public void addIconItem(int drawableResId, String tag) {
        Drawable drawable = Environment.getInstance().getDrawable(drawableResId);
        addIconItem(drawable, tag);
    }

    private View getItemView(int index, Drawable image, String tag) {
        LinearLayout item = new LinearLayout(context);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setOrientation(LinearLayout.VERTICAL);
        GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
        // The column is the index modulo columnCount, with weight 1 so the columns share the width
        // equally: with three columns, index 4 lands in column 1. columnCount is read when the
        // item is added, so setColumnCount must come first.
        gridLayoutParams.columnSpec = GridLayout.spec(index % columnCount, 1f);
        item.setLayoutParams(gridLayoutParams);
        ImageView imgView = new ImageView(context);
        imgView.setImageDrawable(image);
        imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));
        item.addView(imgView);
        // A null tag gives an image-only cell.
        if (tag != null) {
            TextView tagView = new TextView(context);
            tagView.setTextColor(context.getResources().getColor(R.color.text));
            tagView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT));
            tagView.setText(tag);
            item.addView(tagView);
        }
        return item;
    }
}
