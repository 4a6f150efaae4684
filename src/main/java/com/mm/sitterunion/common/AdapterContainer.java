/*
 * Mirrors a BaseAdapter's items as direct children of a plain ViewGroup. setAdapter registers an
 * AdapterDataObserver. Every data change, like every adapter swap, first moves all current
 * children into a recycle queue and then rebuilds the children from position 0, handing queued
 * views back to getView as convert views.
 */
package com.mm.sitterunion.common;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;

/**
 * BaseAdapter和ViewGroup一起使用的帮助类
 */
public class AdapterContainer {
    /**
     * Created with the object and kept for its whole life, so the same observer can be
     * unregistered from the old adapter when a new one is set.
     */
    private DataSetObserver observer = new AdapterDataObserver(this);
    private BaseAdapter adapter;
    private ViewGroup container;
    // 回收视图
    private LinkedList<View> recycledViews;

    /**
     * 构造函数
     * @param view 页面主窗口视图，一般为Layout视图
     */
    public AdapterContainer(ViewGroup view) {
        container = view;
        recycledViews = new LinkedList<View>();
    }

    /**
     * 设置BaseAdapter对象
     * @param newAdapter
     */
    public void setAdapter(BaseAdapter newAdapter) {
        // Children are queued before the swap, so a new adapter's getView may receive views built
        // by the previous adapter.
        recycleChildViews();
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);
        if (newAdapter == null) {
            adapter = null;
        } else {
            newAdapter.registerDataSetObserver(observer);
            adapter = newAdapter;
            fillFromAdapter();
        }
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ViewGroup getParent() {
        return container;
    }

    final void recycleChildViews() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            recycledViews.add(container.getChildAt(i));
        }
        container.removeAllViews();
    }

    final void fillFromAdapter() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // poll gives null once the queue is empty, so with 2 queued views and 5 items,
            // positions 2 to 4 get a null convert view.
            container.addView(adapter.getView(i, recycledViews.poll(), container));
        }
    }
}
