/*
 * Search action with a fixed data payload that reports responses to an optional
 * SearchResultListener and logs them.
 */
package com.rallano.kk.pages.search;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

class SearchRequest extends ActionRequest {

    final SearchRequestBuilder builder;
    final SearchResultListener listener;

    SearchRequest(SearchRequestBuilder builder, int actionId, JSONObject data, SearchResultListener listener) {
        // actionId and data go straight to ActionRequest; the builder reference is only stored.
        super(actionId, data);
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * The listener gets the whole response object before it is logged.
     */
    @Override
    public void onResponse(JSONObject response) {
        if (listener != null) {
            listener.onResult(response);
        }

        Logger.verbose(">>>>doSearch Result:" + response.toString());
    }

}
