package com.mm.sitterunion.common;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mm.sitterunion.paging.BasePager;
import com.mm.sitterunion.paging.Pager;

import in.srain.cube.views.loadmore.a_2;
import in.srain.cube.views.loadmore.b_2;
import in.srain.cube.views.ptr.d;

public class RefreshLoadMoreHelper {
    d ptrFrame;
    a_2 loadMoreContainer;
    BaseAdapter adapter;
    AbsListView listView;
    BasePager controller;

    private Pager.PagingListener loadStateListener = new ConnectionStateListener(this);

    public RefreshLoadMoreHelper(BasePager pager) {
        controller = pager;
        controller.setListener(loadStateListener);
    }

    public void attachPtrFrame(d ptrFrame, AbsListView listView) {
        this.ptrFrame = ptrFrame;
        this.listView = listView;
        ptrFrame.setPtrHandler(new PtrHandlerAdapter(this));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachLoadMoreContainer(a_2 loadMoreContainer) {
        attachLoadMoreContainer(loadMoreContainer, true);
    }

    public void attachLoadMoreContainer(a_2 loadMoreContainer, boolean useCustomFooter) {
        this.loadMoreContainer = loadMoreContainer;
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandlerAdapter(this));

        if (useCustomFooter) {
            LoadMoreFooter footer = new LoadMoreFooter(((b_2)loadMoreContainer).getContext());
            loadMoreContainer.setLoadMoreView(footer.getView());
            loadMoreContainer.setLoadMoreUIHandler(footer);
        }
    }

    public a_2 getLoadMoreContainer() {
        return loadMoreContainer;
    }

    public AbsListView getListView() {
        return listView;
    }

    public void refresh() {
        if (ptrFrame != null)
            ptrFrame.e();
        else
            controller.refresh();
    }
}
