package com.mm.sitterunion.common;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mm.sitterunion.paging.PagedRequest;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * RefreshLoadMoreHelper for a PagedRequest, under the names the list screens call it by.
 */
public class ListLoader extends RefreshLoadMoreHelper {
    public ListLoader(PagedRequest request) {
        super(request);
    }

    public void bindAdapter(BaseAdapter adapter) {
        setAdapter(adapter);
    }

    public void setLoadMoreContainer(LoadMoreContainer container) {
        attachLoadMoreContainer(container);
    }

    public void setLoadMoreView(LoadMoreContainer container) {
        attachLoadMoreContainer(container);
    }

    public void setLoadMoreHandler(LoadMoreContainer container) {
        attachLoadMoreContainer(container);
    }

    public void setRefreshLayout(PtrFrameLayout ptrFrame, AbsListView listView) {
        attachPtrFrame(ptrFrame, listView);
    }

    public void setRefreshView(PtrFrameLayout ptrFrame, AbsListView listView) {
        attachPtrFrame(ptrFrame, listView);
    }

    public void bind(PtrFrameLayout ptrFrame, AbsListView listView) {
        attachPtrFrame(ptrFrame, listView);
    }

    public LoadMoreContainer getLoadMoreView() {
        return getLoadMoreContainer();
    }

    public void start() {
        refresh();
    }

    public void autoRefresh() {
        refresh();
    }

    public void loadFirstPage() {
        refresh();
    }
}
