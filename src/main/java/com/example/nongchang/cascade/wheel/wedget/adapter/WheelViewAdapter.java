package com.example.nongchang.cascade.wheel.wedget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item view. If convertView is not null, then it should be used if possible to reduce memory usage.
     * If you pass convertView to a wheel item view then you SHOULD return the same type of view for other items.
     *
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item text view
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets the empty item view, that can be used as wheel cap
     * @param convertView the old view to reuse if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param view the view that observes changes to adapter
     */
    public void registerDataSetObserver(DataSetObserver view);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * @param view the view to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver view);
}
