package com.mm.sitterunion.common;

import android.view.View;

import in.srain.cube.views.ptr.c_2;
import in.srain.cube.views.ptr.d;
import in.srain.cube.views.ptr.g;

class PtrHandlerAdapter implements g {
    final RefreshLoadMoreHelper owner;

    PtrHandlerAdapter(RefreshLoadMoreHelper parent) {
        owner = parent;
    }

    @Override
    public boolean a(d ptrDefaultHandler, View view, View view1) {
        return c_2.b(ptrDefaultHandler, owner.listView, view1);
    }

    @Override
    public void a(d frame) {
        owner.controller.refresh();
    }
}
