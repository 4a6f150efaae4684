/*
 * Requests further pages of waiter search results. Method a asks WaiterApi.searchWaiters for the
 * page after the value reported by a.c(), and the response goes through RequestUtils' toast
 * wrapper to a LoadMoreCallback bound to this handler.
 */
package com.mm.sitterunion.paging;

import com.mm.sitterunion.api.WaiterApi;
import com.mm.sitterunion.model.PageParams;
import com.mm.sitterunion.model.Waiter;
import com.mm.sitterunion.ui.BaseActivity;
import com.mm.sitterunion.util.RequestUtils;

import in.srain.cube.views.b.e;

public class LoadMoreHandler extends e<Waiter> {

    private PageParams params;
    private BaseActivity activity;
    private WaiterApi api;

    public LoadMoreHandler(BaseActivity activity, PageParams params) {
        a = new in.srain.cube.views.b.b_2<>(1);
        this.params = params;
        this.activity = activity;
        this.api = new WaiterApi();
    }

    @Override
    protected void a() {
        // The same PageParams object is changed on each call, so the caller's params also see the
        // new curPage.
        params.setCurPage(a.c() + 1);
        api.searchWaiters(params, RequestUtils.wrapWithErrorHandler(activity, new LoadMoreCallback(this)));
    }
}
