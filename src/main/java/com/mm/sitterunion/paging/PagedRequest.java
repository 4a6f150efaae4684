/*
 * Adapts a PageLoadCallback into the PageLoader that BasePager drives, and reads each page's
 * answer to grow the item list and decide whether more pages remain.
 */
package com.mm.sitterunion.paging;

import com.android.volley.VolleyError;
import com.mm.sitterunion.listener.ResponseListener;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;
import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.paging.callback.PageLoadCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Pager for answers of the form ApiResponse&lt;PageData&lt;E&gt;&gt;: each page's list is merged into
 * the items, and more pages remain while curPage is below totalPage. An answer without data merges
 * nothing and ends the paging.
 */
public class PagedRequest<T> extends BasePager<Object, T> {

    public PagedRequest(final PageLoadCallback<T> pageLoader, ApiCallback<T> callback) {
        // Forwards the answer, the error and the expected Type between the listener the page
        // loader sees and the pager's own callback, so the pager gets every outcome.
        super(new PageLoader<T>() {
            @Override
            public void load(int pageIndex, final ApiCallback<T> pagerCallback) {
                pageLoader.loadPage(pageIndex, new ResponseListener<T>() {
                    @Override
                    public void onResponse(T response) {
                        pagerCallback.onResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pagerCallback.onErrorResponse(error);
                    }

                    @Override
                    public Type getType() {
                        return pagerCallback.getType();
                    }
                });
            }
        }, callback);
    }

    @Override
    protected void onResult(T result) {
        // Unchecked cast: the result must be an ApiResponse whose data is a PageData, or a
        // ClassCastException is thrown here.
        PageData<Object> page = ((ApiResponse<PageData<Object>>) result).getData();
        if (page != null && page.getData() != null) {
            mergeItems(page.getData());
        }
        // Example: curPage 2 of totalPage 5 leaves more to load; curPage 5 of 5 ends the paging,
        // as does a missing page.
        setHasMore(page != null && page.getTotalPage() > page.getCurPage());
    }

    @Override
    public List getItems() {
        return super.getItems();
    }
}
