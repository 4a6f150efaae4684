/*
 * Base for the list adapters here. It holds the caller's own list, so changes the screen makes
 * show after notifyDataSetChanged. getView inflates a row from layoutId only when there is no row
 * to reuse, then calls bindView on every row, so a subclass's bindView must set every view it
 * touches.
 */
package com.mm.sitterunion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list that its screen fills in place, each inflated from one layout and bound to its item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;
    private final int layoutId;

    protected RowAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied.
            convertView = View.inflate(context, layoutId, null);
        }
        bindView(convertView, getItem(position));
        return convertView;
    }

    protected abstract void bindView(View row, T item);
}
