/*
 * Request that delivers one page of game search results to GameSearchPage. onResponse clears the
 * page's pending marker, appends each list element to the shared results list, and pushes that
 * list to the adapter. It then compares the number of results held with total_count to switch
 * load-more on or off. onFinish tells the list that loading is complete.
 */
package com.rallano.kk.pages.main.game;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class GameSearchRequest extends ActionRequest {
    
    final GameSearchPage owner;
    
    GameSearchRequest(GameSearchPage owner, int action, JSONObject data) {
        super(action, data);
        this.owner = owner;
    }
    
    @Override
    public void onFinish() {
        owner.mRecommendList.onLoadComplete();
    }
    
    @Override
    public void onResponse(JSONObject response) {
        // Cleared first so that a later search does not try to cancel this finished request.
        owner.pendingRequest = null;
        JSONObject resultJson = response.optJSONObject("result");
        // A missing err_code becomes -1 and is handled as an error.
        int errCode = resultJson.optInt("err_code", -1);
        if (errCode == 0) {
            JSONArray jsonArray = response.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // Elements that are not objects are added as null, and the adapter leaves them
                    // unfilled.
                    owner.results.add(item);
                }
                owner.adapter.setItems(owner.results);
            }
            int totalCount = response.optInt("total_count");
            // With 50 results and total_count 120, load-more turns on; once 120 are held it turns
            // off. A missing total_count reads as 0, which turns it off. The isLoadMoreEnabled
            // tests only skip calls that would not change the state.
            if (owner.results.size() < totalCount && !owner.mRecommendList.isLoadMoreEnabled()) {
                owner.mRecommendList.setLoadMoreEnabled(true);
            } else if (owner.results.size() >= totalCount && owner.mRecommendList.isLoadMoreEnabled()) {
                owner.mRecommendList.setLoadMoreEnabled(false);
            }
        } else {
            String errMsg = resultJson.optString("err_msg", "未知");
            // The toast shows "服务器错误:" followed by err_msg, or "未知" when the message is missing.
            Toast.makeText(owner.activity, "服务器错误:" + errMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
