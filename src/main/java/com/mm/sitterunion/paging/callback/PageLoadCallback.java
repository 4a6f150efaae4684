/*
 * Implementations start the request for the given page and report its answer or error through the
 * listener.
 */
package com.mm.sitterunion.paging.callback;

import com.mm.sitterunion.listener.ResponseListener;

/**
 * Requests one page of a list; page counts from 0.
 */
public interface PageLoadCallback<T> {
    void loadPage(int page, ResponseListener<T> listener);
}
