/*
 * Gives RefreshLoadMoreHelper a public constructor that takes a PagedRequest, and adds nothing
 * else.
 */
package com.mm.sitterunion.common;

import com.mm.sitterunion.paging.PagedRequest;

/**
 * RefreshLoadMoreHelper for a PagedRequest.
 */
public class ListLoader extends RefreshLoadMoreHelper {
    public ListLoader(PagedRequest request) {
        super(request);
    }
}
