/*
 * Connects pull-to-refresh to the helper's pager. A pull is allowed only when the helper's list
 * view can be pulled down, and starting a refresh calls the pager's refresh.
 */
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
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The check uses the helper's listView instead of the content view passed in, so
        // attachPtrFrame must have set it first.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, owner.listView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.controller.refresh();
    }
}
