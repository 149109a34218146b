/*
 * Sends a game follow request for the guild list and reports the outcome in an alert dialog. An
 * err_code of 0 shows the success text. Any other code, including a missing one read as -1, shows
 * err_msg or a default text. Nothing is shown when the reply has no result object.
 */
package com.rallano.kk.pages.giftlist;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

class GuildFollowRequest extends ActionRequest {
    final GuildGiftListPage owner;

    GuildFollowRequest(GuildGiftListPage page, int command, JSONObject request) {
        super(command, request);
        this.owner = page;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");

        if (result != null) {
            int errCode = result.optInt("err_code", -1);

            if (errCode == 0) {
                AlertDialogPage successDialog = new AlertDialogPage(this.owner.getActivity());
                String buttonText = this.owner.getActivity().getResources().getString(R.string.confirm_attention);
                successDialog.setButtonText(buttonText);
                String successText = this.owner.getActivity().getResources().getString(R.string.following_successful);
                successDialog.showText(successText);
            } else {
                AlertDialogPage errorDialog = new AlertDialogPage(this.owner.getActivity());
                String buttonText = this.owner.getActivity().getResources().getString(R.string.confirm_attention);
                errorDialog.setButtonText(buttonText);
                String errorText = result.optString("err_msg", this.owner.getActivity().getResources().getString(R.string.text_default));
                errorDialog.showText(errorText);
            }
        }
    }

    @Override
    public void onStart() {
        // Runs as the request starts; GuildGiftListPage.followGame opens a page with
        // AppUtils.openPage just before sending, and this calls the activity's goBack.
        this.owner.getActivity().goBack();
    }
}
