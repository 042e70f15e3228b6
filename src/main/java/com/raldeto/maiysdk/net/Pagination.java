package com.raldeto.maiysdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page asked for in a list request; the fragments move page on.
 */
public class Pagination {
    /**
     * Public so the list screens can step it; perPage stays as it was built.
     */
    public int page;
    private int perPage;

    public Pagination(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }

    /**
     * The "pagination" object of the request: {"page": page, "perPage": perPage}.
     */
    public JSONObject getPageInfo() {
        JSONObject pageInfo = new JSONObject();
        try {
            // An int under a fixed, non-null name never makes put throw, so the catch is not
            // reached.
            pageInfo.put("page", page);
            pageInfo.put("perPage", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pageInfo;
    }
}
