/*
 * A selector whose content is a scrolling list of tagged items with optional icons, held in an
 * ItemListAdapter. initListView builds the list and its adapter once and hands the list to the
 * parent as its content. Any later call only replaces the item-click listener. The item methods
 * use the adapter, so they need initListView to have run first.
 */
package me.tommy.libBase.view.selector;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import me.tommy.libBase.app.adapter.ItemListAdapter;

public class ListSelectorFragment extends SelectorFragment {

    private ItemListAdapter adapter = null;
    private ListView listView = null;

    @Override
    public SelectorFragment setCustomView(View customContentView) {
        // Any direct content swap throws. The list reaches the parent only through
        // super.setCustomView in initListView.
        throw new SecurityException("You need not cell this function!!");
    }

    public ListSelectorFragment initListView(AdapterView.OnItemClickListener listener, Context context){
        if(listView == null) {
            listView = new ListView(context);
            // A translucent black divider, 2 pixels high.
            listView.setDivider(new ColorDrawable(0x44000000));
            listView.setDividerHeight(2);
            adapter = new ItemListAdapter();
            listView.setAdapter(adapter);

            super.setCustomView(listView);
        }
        listView.setOnItemClickListener(listener);
        return this;
    }

    public String getItemText(int position){
        return adapter.getItemAt(position).text;
    }

    public ListSelectorFragment addItem(Object itemTag, @Nullable Drawable itemIcon){
        adapter.addItem(itemTag,itemIcon);
        return this;
    }

    public ListSelectorFragment addItem(Object itemTag){
        return addItem(itemTag,null);
    }

    public ListSelectorFragment removeItem(Object tag){
        adapter.removeItem(tag);
        return this;
    }

    public ListSelectorFragment clearItems(){
        adapter.clearItems();
        return this;
    }

    public ListSelectorFragment notifyItemsChanged(){
        // Redraws the list from the adapter's current items.
        adapter.notifyDataSetChanged();
        return this;
    }
}
