/*
 * Builds JSON search events for one search type fixed at construction and sends them through
 * ActionManager. Each event has a DATA object and a URL naming the endpoint. DATA holds the
 * keyword, page and page_size from SearchParams plus type-specific fields. startSearch wraps an
 * event in a SearchRequest after asking ActionManager to cancel the one sent before.
 */
package com.rallano.kk.pages.search;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

public class SearchRequestBuilder {
    /**
     * Search type 1 to 7; types 1 and 2 produce the same requests, and any other value adds no
     * type-specific fields.
     */
    private int type = 0;
    private ActionRequest pendingRequest;

    public SearchRequestBuilder(int type) {
        this.type = type;
    }

    public void startSearch(SearchResultListener listener, JSONObject request) {
        ActionManager actionManager = ActionManager.getInstance();
        // Cancellation goes by the previous request's status value; the new request then replaces
        // it as pending.
        if (pendingRequest != null) {
            actionManager.cancel(pendingRequest.getStatus());
        }
        // Action id 6 is used for every search this builder sends.
        pendingRequest = new SearchRequest(this, 6, request, listener);
        actionManager.send(pendingRequest);
    }

    public JSONObject buildAutoCompleteRequest(SearchParams params) {
        JSONObject event = new JSONObject();
        JSONObject input = new JSONObject();
        try {
            // the search type selects the completion category
            switch (type) {
                case 1:
                case 2:
                    input.put("type", "1_1");
                    break;
                case 3:
                    input.put("type", "3_1");
                    break;
                case 4:
                    input.put("type", "2_3");
                    break;
                case 5:
                    input.put("type", "2_2");
                    break;
                case 6:
                    input.put("type", "2_1");
                    break;
                case 7:
                    // Type 7 also scopes completion to the guild_id taken from the params.
                    input.put("guild_id", params.get("guild_id"));
                    input.put("type", "3_2");
                    break;

            }
            input.put("keyword", params.getString("keyword"));
            // org.json drops a key whose value is null, so a page or page_size never put in the
            // params is left out of DATA.
            input.put("page", params.get("page"));
            input.put("page_size", params.get("page_size"));
            event.put("DATA", input);
            event.put("URL", "/ghcm/search.complete");
            Logger.verbose(">>>>generateAutoCompRequestUrl:" + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

    public JSONObject buildSearchRequest(SearchParams params) {
        JSONObject event = new JSONObject();
        JSONObject input = new JSONObject();
        String url = "";
        try {
            // the search type selects the endpoint and its extra fields
            switch (type) {
                case 1:
                case 2:
                    url = "/game/find";
                    break;
                case 3:
                    url = "/ghcm/ka.search";
                    break;
                case 4:
                    url = "/game/searchByName";
                    // Type 4 sends the keyword twice, as name here and as keyword below, with
                    // guild_id fixed at 0.
                    input.put("name", params.getString("keyword"));
                    input.put("guild_id", 0);
                    break;
                case 5:
                    input.put("type", 1);
                    url = "/guild/search";
                    break;
                case 6:
                    input.put("type", 2);
                    url = "/guild/search";
                    break;
                case 7:
                    url = "/ghcm/ka.searchGuildKa";
                    input.put("guild_id", params.get("guild_id"));
                    // Reads the current user's id at build time.
                    input.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
                    break;

            }
            input.put("keyword", params.getString("keyword"));
            input.put("page", params.get("page"));
            input.put("page_size", params.get("page_size"));
            event.put("DATA", input);
            // For an unknown type the URL stays the empty string.
            event.put("URL", url);
            Logger.verbose(">>>>generateRequestUrl:" + event.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return event;
    }

}
