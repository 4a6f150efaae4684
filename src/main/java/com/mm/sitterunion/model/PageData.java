/*
 * One page of a paged list. curPage starts at 1, so the last page has been reached when curPage
 * equals totalPage.
 */
package com.mm.sitterunion.model;

import java.util.List;

/**
 * One page of a list; curPage counts from 1.
 */
public class PageData<T> {
    private List<T> data;
    private int curPage;
    private int totalPage;
    private int totalRows;

    public List<T> getData() {
        return data;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRows() {
        return totalRows;
    }
}
