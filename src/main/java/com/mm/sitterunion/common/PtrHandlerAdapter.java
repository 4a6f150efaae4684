package com.mm.sitterunion.common;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PtrHandlerAdapter implements PtrHandler {
    final RefreshLoadMoreHelper owner;

    PtrHandlerAdapter(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrDefaultHandler, View view, View view1) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrDefaultHandler, owner.listView, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.controller.refresh();
    }
}
