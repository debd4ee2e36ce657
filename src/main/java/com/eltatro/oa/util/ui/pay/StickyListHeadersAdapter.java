package com.eltatro.oa.util.ui.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter capable of returning header IDs and views.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * @param position The position of the item within the adapter's data set
     * to get the header view for.
     * @param convertView An old view to reuse, if possible. Note: You should
     * check that this view is non-null and of an appropriate type before using
     * If it is not possible to convert this view to display the correct data,
     * this method can create a new view.
     * @param parent The parent this view will eventually be attached to
     * @return A header view for the item at the specified position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Gets a header ID for the item at the given position. The header ID is
     * used to determine the organization of sections in the list.
     *
     * Each section may also have a view, known as the header view retrieved
     * by {@link #getHeaderView}.
     *
     * The headers returned by this method must be continuous. That is, if
     * positions 0-7 return headerId 0 and positions 8-15 return headerId 1,
     * there cannot be headerId 0 starting at position 16. In this case there
     * are two sections with headerId 0.
     *
     * @param position The position of an item to get a header ID for.
     * @return The header ID for the item at the specified position.
     */
    public long getHeaderId(int position);

}
