package com.mm.sitterunion.common;

import com.mm.sitterunion.paging.BasePager;

class ConnectionStateListener implements BasePager.PagingListener {
    final RefreshLoadMoreHelper owner;

    ConnectionStateListener(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public void onStart(boolean firstPage) {
        if (owner.adapter != null)
            owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(boolean success) {
        if (success && owner.ptrFrame != null) {
            owner.ptrFrame.refreshComplete();
            owner.loadMoreContainer.loadMoreFinish(owner.controller.isEmpty(), owner.controller.isHasMore());
        }
        else if (!success && owner.loadMoreContainer != null)
            owner.loadMoreContainer.loadMoreFinish(owner.controller.isEmpty(), owner.controller.isHasMore());
    }
}
