package com.mm.sitterunion.common;

import in.srain.cube.views.loadmore.a_2;
import in.srain.cube.views.loadmore.f;

class LoadMoreHandlerAdapter implements f {
    final RefreshLoadMoreHelper owner;

    LoadMoreHandlerAdapter(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public void a(a_2 loadMoreContainer) {
        owner.controller.loadNextPage();
    }
}
