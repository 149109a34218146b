/*
 * Carries a gift-list fetch for a GiftPackListPage and applies the reply to that page's shared
 * state. A successful reply sets totalCount. When the reply holds items, a LOAD_MORE appends them
 * and bumps currentPage, while a REFRESH replaces them and resets currentPage to 1; the adapter is
 * then refreshed. Error, success and handled replies all end in showEmptyState, which shows a
 * message with a clickable follow invitation while no items are held.
 */
package com.rallano.kk.pages.giftlist;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftPackRequest extends ActionRequest {

    final GiftPackListPage page;
    final LoadType loadType;

    GiftPackRequest(GiftPackListPage page, int command, JSONObject request, LoadType loadType) {
        super(command, request);
        this.page = page;
        this.loadType = loadType;
    }

    private void showEmptyState() {
    	// Only an empty list gets the message; otherwise any state overlay is cleared with
    	// LoadState.NONE.
    	if (this.page.items != null && this.page.items.size() == 0) {
            StringBuffer text = new StringBuffer();
            String noGiftText = this.page.getActivity().getResources().getString(R.string.no_gift_pack);
            text.append(noGiftText);
            String followText = this.page.getActivity().getResources().getString(R.string.invite_follow_game);
            text.append(followText);
            SpannableStringBuilder message = new SpannableStringBuilder(text.toString());
            // only the invitation part of the message is clickable
            LinkClickableSpan linkSpan = new LinkClickableSpan(this.page.getActivity(), this.page.emptyClickListener);
            // The span covers just the second string: if the first has 5 characters and the second
            // 8, it runs from 5 to 13. Its listener is the page's emptyClickListener, which
            // buildRequest sets before the request is sent.
            message.setSpan(linkSpan, noGiftText.length(), noGiftText.length() + followText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.page.container.showStateWithSpannable(LoadState.MESSAGE_VIEW, message);
        } else {
            this.page.container.showState(LoadState.NONE);
        }
    }

    @Override
    public void onError(int code, String message) {
        this.showEmptyState();
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");

        // A reply without a result object changes nothing, not even the empty state.
        if (null != result) {
            // A missing err_code reads as -1, so only an explicit 0 counts as success.
            if (result.optInt("err_code", -1) == 0) {
                JSONArray list = response.optJSONArray("List");
                this.page.totalCount = response.optInt("total_count");
                // An empty or missing list leaves items and currentPage untouched, even for a
                // refresh.
                if (list != null && list.length() > 0) {
                    if (this.loadType == LoadType.LOAD_MORE) {
                        this.page.currentPage++;
                    } else if (this.loadType == LoadType.REFRESH) {
                        this.page.items.clear();
                        this.page.currentPage = 1;
                    }

                    for (int i = 0; i < list.length(); i++) {
                        this.page.items.add(list.optJSONObject(i));
                    }

                    this.page.refreshList();
                }
            } else {
                // On a server error the err_msg is toasted and the held items are kept.
                Toast.makeText(this.page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
            }
            this.showEmptyState();
        }
    }

    @Override
    public void onSuccess() {
        this.showEmptyState();
    }
}
