/*
 * Fills in BasePager for responses shaped as an ApiResponse wrapping a PageData: each result's
 * item list is merged, and more pages are reported while totalPage exceeds curPage.
 */
package com.mm.sitterunion.paging;

import com.mm.sitterunion.net.ApiCallback;
import com.mm.sitterunion.model.ApiResponse;
import com.mm.sitterunion.model.PageData;

public class PagingRequest<Entity, Result extends ApiResponse<PageData<Entity>>> extends BasePager<Entity, Result> {
    public PagingRequest(PageLoader<Result> pageLoader, ApiCallback<Result> callback) {
        super(pageLoader, callback);
    }

    @Override
    protected void onResult(Result result) {
        mergeItems(result.getData().getData());
        // Example: curPage 3 of totalPage 3 gives false, so later loadNextPage calls stop; curPage
        // 2 of 3 gives true.
        setHasMore(result.getData().getTotalPage() > result.getData().getCurPage());
    }
}
