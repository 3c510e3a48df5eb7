/*
 * Holds paging counts as ints that read 0 when unset. The page count is not stored: with
 * totalCount 45 and perPage 10 it is 45 / 10 rounded up, giving 5, and perPage 0 must be checked
 * before dividing.
 */
package com.raldeto.maiysdk.bean;

/**
 * The server's paging info of a list answer (current page, page size, total count).
 */
public class PaginationBean {
    private int currentPage;
    private int perPage;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
