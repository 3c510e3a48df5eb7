/*
 * Holds a page number and page size, and writes them as a JSON object with "page" and "size" keys.
 * The count accessors read and write the size field. The no-argument constructor leaves both
 * fields at 0.
 */
package com.raldeto.maiysdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pagination  公共分页信息
 */
public class Pagination {
    public int page;
    public int size;

    public Pagination(int page, int count) {
        this.page = page;
        this.size = count;
    }

    public Pagination() {
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return size;
    }

    public void setCount(int count) {
        this.size = count;
    }

    public JSONObject getPageInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", page);
        json.put("size", size);
        return json;
    }
}
