package com.example.king.dyu.gugemap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * One adapter supplies both the rows and the header for each row. MyListViewAdapters groups its
 * rows into one header per day.
 */
public interface StickyListHeadersAdapter extends ListAdapter{
	
	/**
	 * Get a View that displays the header for the data at the specified position
	 * in the data set.
	 * 
	 * @param position
	 *            position of the list item whose header to get.
	 * @param convertView
	 *            holds the header view to be updated if not-null.
	 * @param parent
	 *            the parent view.
	 * @return a view corresponding to the data at the specified position.
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * each position with the same list item id will be grouped together. Any 2
	 * items in the list with the same header will be sticked together.
	 * 
	 * @param position
	 * @return the id of the header at the specified position.
	 */
	public String getHeaderId(int position);

}
