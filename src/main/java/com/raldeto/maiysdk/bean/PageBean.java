/*
 * Generic base for list pages: subclasses fix T to their item type and inherit getList() and
 * getPagination(), and either may return null.
 */
package com.raldeto.maiysdk.bean;

import java.util.List;

/**
 * A page of a list answer: its items and the server's paging info.
 */
public class PageBean<T> {
    private List<T> list;
    private PaginationBean pagination;

    public List<T> getList() {
        return list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }
}
