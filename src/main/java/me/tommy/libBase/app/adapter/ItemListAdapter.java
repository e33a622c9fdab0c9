/*
 * Adapter for rows of one TextView with an optional left icon, each row inflated from
 * layout_list_item. Values are turned into Item objects holding their toString text and an icon
 * with bounds already set. getView fills the row's title view from the Item at that position.
 * clearItems drops the list, and the next addItem starts a new one.
 */
package me.tommy.libBase.app.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.tommy.libBase.R;

public class ItemListAdapter extends BaseAdapter
{
	private List<Item> items = null;

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	public ItemListAdapter()
	{
		items = new ArrayList<Item>();
	}

	public void addItem(Object text, Drawable icon)
	{
		if (items == null)
			items = new ArrayList<Item>();

		items.add(new Item(text, icon));
	}

	public void addItem(Object value)
	{
		addItem(value, null);
	}

	public void removeItem(Object value)
	{
		if (items != null)
		{
			// The list holds Items, so the one is found by the text addItem stored for the value.
			for (Item item : items)
			{
				// Only the first Item with matching text is removed; breaking right after the
				// removal keeps the for-each loop from stepping on past a changed list, which
				// would throw.
				if (item.text.equals(value.toString()))
				{
					items.remove(item);
					break;
				}
			}
		}
	}

	public void clearItems()
	{
		// After this getCount reports 0 and addItem creates a fresh list.
		items = null;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	public Item getItemAt(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, and only a null convertView triggers an inflate.
		if (convertView == null)
		{
			convertView = ViewGroup.inflate(parent.getContext(),
					R.layout.layout_list_item, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.lay_item_tv_title);
		Item item = getItemAt(position);
		tv.setText(item.text);

		// A null icon clears the one a recycled row showed.
		tv.setCompoundDrawables(item.icon, null, null, null);

		return convertView;
	}

	public class Item
	{
		public String text = null;
		public Drawable icon = null;

		public Item(Object value, @Nullable Drawable icon)
		{
			// The value must be non-null, since its toString becomes the stored text.
			text = value.toString();
			this.icon = icon;
			if (this.icon != null)
			{
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// intrinsic width and height here.
				this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(),
						this.icon.getIntrinsicHeight());
			}
		}
	}

}
