/*
 * Turns a load-more request from the container into loadNextPage on the pager held by its
 * RefreshLoadMoreHelper.
 */
package com.mm.sitterunion.common;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

class LoadMoreHandlerAdapter implements LoadMoreHandler {
    final RefreshLoadMoreHelper owner;

    LoadMoreHandlerAdapter(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        owner.controller.loadNextPage();
    }
}
