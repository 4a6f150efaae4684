/*
 * Tracks a paged list: a PageLoader fetches one page at a time. Every response passes through
 * CallbackWrapper, which updates the pager state before handing the result to the caller's
 * callback. Subclasses turn each Result into items and a has-more flag in onResult, usually
 * through mergeItems. A loading flag allows only one request at a time. loadNextPage and refresh
 * move pageIndex before the request, and a failure restores the index saved in lastPageIndex.
 */
package com.mm.sitterunion.paging;

import com.android.volley.VolleyError;
import com.mm.sitterunion.net.ApiCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePager<Entity, Result> {
    /**
     * Starts false, so loadNextPage does nothing until a loaded result sets it; the first load has
     * to come from refresh.
     */
    private boolean hasMore;
    private int pageIndex = 0;
    /**
     * Index from before the request in flight, restored by onLoadFailed.
     */
    private int lastPageIndex = 0;
    private boolean loading = false;

    private PagingListener listener;

    private ApiCallback<Result> callback;

    private PageLoader<Result> loader;

    private List<Entity> items;

    public BasePager(PageLoader<Result> pageLoader, ApiCallback<Result> callback) {
        // The caller's callback is wrapped so the pager state is updated before the caller sees
        // the response.
        this.callback = new CallbackWrapper<Entity, Result>(this, callback);
        this.loader = pageLoader;
        items = new ArrayList<Entity>();
    }

    public List<Entity> getItems() {
        return items;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isFirstPage() {
        return pageIndex == 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean loadNextPage() {
        if (isHasMore()) {
            boolean success = tryBeginLoad();
            if (success) {
                // Example: from page 2, lastPageIndex becomes 2 and page 3 is requested; on
                // failure the index goes back to 2.
                lastPageIndex = pageIndex;
                pageIndex++;
                loader.load(getPageIndex(), callback);
            }
            return success;
        }
        return false;
    }

    public boolean refresh() {
        if (tryBeginLoad()) {
            lastPageIndex = pageIndex;
            // Page 0 makes mergeItems replace the list instead of appending to it.
            pageIndex = 0;
            loader.load(getPageIndex(), callback);
            return true;
        }
        return false;
    }

    public void setListener(PagingListener listener) {
        this.listener = listener;
    }

    private void onLoaded(Result result) {
        // onResult runs while loading is still true, so a new load started from inside it is
        // refused.
        onResult(result);
        loading = false;
        if (listener != null) {
            // onStart and onFinish are both sent only here, after the result is merged;
            // isFirstPage reflects the page just loaded.
            listener.onStart(isFirstPage());
            listener.onFinish(isFirstPage());
        }
    }

    private boolean tryBeginLoad() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    private void onLoadFailed() {
        loading = false;
        if (listener != null) {
            listener.onFinish(isFirstPage());
        }
        // Restores the index saved before the request, so the next loadNextPage asks for the same
        // page again.
        pageIndex = lastPageIndex;
    }

    protected abstract void onResult(Result result);

    protected void mergeItems(List<Entity> newItems) {
        // Page 0 replaces the list; later pages append. A null list from the server adds nothing.
        if (getPageIndex() == 0) {
            items.clear();
        }
        if (newItems != null) {
            items.addAll(newItems);
        }
    }

    public boolean isEmpty() {
        return getItems().size() == 0;
    }

    public static interface PageLoader<T> {
        void load(int pageIndex, ApiCallback<T> callback);
    }

    /**
     * Does the pager's bookkeeping first, then forwards to the caller's callback; getType returns
     * the wrapped callback's type.
     */
    private static class CallbackWrapper<T, K> extends ApiCallback<K> {
        private BasePager<T, K> pager;

        private ApiCallback<K> callback;

        public CallbackWrapper(BasePager<T, K> pager, ApiCallback<K> callback) {
            this.pager = pager;
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            pager.onLoadFailed();
            callback.onErrorResponse(volleyError);
        }

        @Override
        public void onResponse(K response) {
            pager.onLoaded(response);
            callback.onResponse(response);
        }

        @Override
        public Type getType() {
            return callback.getType();
        }
    }

    public static interface PagingListener {
        void onStart(boolean refreshing);

        void onFinish(boolean refreshing);
    }
}
