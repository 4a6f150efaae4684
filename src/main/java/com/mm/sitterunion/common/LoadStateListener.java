/*
 * Passes a pager's paging events to the views of its RefreshLoadMoreHelper. Each view may be null
 * and is then skipped.
 */
package com.mm.sitterunion.common;

import com.mm.sitterunion.paging.BasePager;

class LoadStateListener implements BasePager.PagingListener {
    final RefreshLoadMoreHelper owner;

    LoadStateListener(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public void onStart(boolean firstPage) {
        // Redrawn when any page starts loading, so the list shows the pager's state at once.
        if (owner.adapter != null)
            owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(boolean refreshing) {
        // Only a refresh ends the pull-to-refresh. The load-more footer is told after every page
        // whether the list is empty and whether more pages exist.
        if (refreshing && owner.ptrFrame != null)
            owner.ptrFrame.refreshComplete();
        if (owner.loadMoreContainer != null)
            owner.loadMoreContainer.loadMoreFinish(owner.controller.isEmpty(), owner.controller.isHasMore());
    }
}
