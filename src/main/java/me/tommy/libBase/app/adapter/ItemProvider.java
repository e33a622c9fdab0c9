/*
 * Gives the number of items and the view type of each item by position.
 */
package me.tommy.libBase.app.adapter;

public interface ItemProvider
{

	int getItemCount();

	int getItemType(int mDataSourcePosition);
}
