/*
 * Receives a waiter search response for LoadMoreHandler: on error it calls d on the handler, and
 * on success it casts the raw response to a paged Waiter response.
 */
package com.mm.sitterunion.paging;

import com.a.a.w;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.model.Waiter;

class LoadMoreCallback extends ApiCallback {
    final LoadMoreHandler handler;

    LoadMoreCallback(LoadMoreHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Object o) {
        // Unchecked cast: the raw ApiCallback hands over an Object, and any other type throws
        // ClassCastException here.
        ApiResponse<PageData<Waiter>> data = (ApiResponse<PageData<Waiter>>) o;
        handleData(data);
    }

    @Override
    public void onErrorResponse(w volleyError) {
        handler.d();
    }

    public void handleData(ApiResponse<PageData<Waiter>> data) {
        if (data.getData() != null && data.getData().getData() != null) {
        }
    }
}
