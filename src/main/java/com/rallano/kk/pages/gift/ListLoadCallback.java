/*
 * Receives the loaded book list for GiftBookListPage, copies it into the page's shared list and
 * asks the page to redraw.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class ListLoadCallback implements ResultCallback2 {
    final GiftBookListPage owner;
    
    ListLoadCallback(GiftBookListPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void onResult(Object data, int requestId, boolean isSync) {
        handleResult((JSONArray) data, requestId, isSync);
    }
    
    /**
     * A synchronous result leaves the list untouched but still redraws. An asynchronous null
     * returns before anything changes. Otherwise the list is cleared and refilled, and
     * optJSONObject adds null for any element that is not an object.
     */
    public void handleResult(JSONArray result,
            int requestId, boolean isSync) {
        if(!isSync) {
            if(result == null ) {
                return;
            }
            owner.mBookList.clear();
            for(int i=0; i< result.length(); i++) {
                owner.mBookList.add(result.optJSONObject(i));
            }
        }
        owner.requestList();
    }

}
