/*
 * Ties a BasePager to a pull-to-refresh frame and a load-more container. The pager gets a
 * LoadStateListener at construction. attachPtrFrame routes pulls to the pager's refresh, and
 * attachLoadMoreContainer routes scroll-end loads to loadNextPage. The adapter classes reach the
 * pager and list view through the package-level fields here.
 */
package com.mm.sitterunion.common;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.mm.sitterunion.paging.BasePager;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class RefreshLoadMoreHelper {
    PtrFrameLayout ptrFrame;
    LoadMoreContainer loadMoreContainer;
    BaseAdapter adapter;
    AbsListView listView;
    BasePager controller;

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * setListener is called.
     */
    private BasePager.PagingListener loadStateListener = new LoadStateListener(this);

    public RefreshLoadMoreHelper(BasePager pager) {
        controller = pager;
        controller.setListener(loadStateListener);
    }

    public void attachPtrFrame(PtrFrameLayout ptrFrame, AbsListView listView) {
        this.ptrFrame = ptrFrame;
        this.listView = listView;
        ptrFrame.setPtrHandler(new PtrHandlerAdapter(this));
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachLoadMoreContainer(LoadMoreContainer loadMoreContainer) {
        attachLoadMoreContainer(loadMoreContainer, true);
    }

    public void attachLoadMoreContainer(LoadMoreContainer loadMoreContainer, boolean useCustomFooter) {
        this.loadMoreContainer = loadMoreContainer;
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandlerAdapter(this));

        if (useCustomFooter) {
            // The cast throws unless the container is a LoadMoreContainerBase view, whose context
            // is used to inflate the footer.
            LoadMoreFooter footer = new LoadMoreFooter(((LoadMoreContainerBase)loadMoreContainer).getContext());
            loadMoreContainer.setLoadMoreView(footer.getView());
            loadMoreContainer.setLoadMoreUIHandler(footer);
        }
    }

    public LoadMoreContainer getLoadMoreContainer() {
        return loadMoreContainer;
    }

    public AbsListView getListView() {
        return listView;
    }

    public void refresh() {
        // With a frame attached, autoRefresh starts the frame's refresh, which reaches the pager
        // through PtrHandlerAdapter.onRefreshBegin; without one, the pager is refreshed directly.
        if (ptrFrame != null)
            ptrFrame.autoRefresh();
        else
            controller.refresh();
    }
}
