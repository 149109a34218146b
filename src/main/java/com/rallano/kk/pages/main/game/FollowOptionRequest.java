/*
 * Network request that loads a game's follow settings into a FollowOptionPage. On success it reads
 * four integer fields from the top level of the response and sets each checkbox and its matching
 * settings slot; only a value of 0 turns an option off, and a missing field counts as on. On a
 * server error it shows err_msg in a toast. onFinish goes back only when a LoadingDialogPage is
 * the current page.
 */
package com.rallano.kk.pages.main.game;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class FollowOptionRequest extends ActionRequest {
    
    /**
     * The page whose package-private checkbox and settings fields are written directly.
     */
    final FollowOptionPage owner;
    
    FollowOptionRequest(FollowOptionPage owner, int action, JSONObject data) {
        super(action, data);
        this.owner = owner;
    }
    
    @Override
    public void onFinish() {
        // Checking the current page type means goBack runs only when a loading dialog is on top;
        // otherwise nothing is closed.
        if (owner.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) owner.activity.goBack();
    }
    
    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultJson = response.optJSONObject("result");
        // If there is no "result" object, nothing is changed and no toast appears.
        if (resultJson != null) {
            // A missing err_code becomes -1 and is handled as an error.
            int errCode = resultJson.optInt("err_code", -1);
            if (errCode == 0) {
                // These fields sit beside "result", not inside it; rec_ka_msg 0 unchecks gift pack
                // on sale, while absent or 2 leaves it checked.
                int followShop = response.optInt("rec_ka_msg", 1);
                if (followShop == 0) {
                    owner.checkGiftpackOnsale.setChecked(false);
                    owner.settings[0] = false;
                } else {
                    owner.checkGiftpackOnsale.setChecked(true);
                    owner.settings[0] = true;
                }
                
                int gameOnTest = response.optInt("rec_open_test_msg", 1);
                if (gameOnTest == 0) {
                    owner.checkGameOntest.setChecked(false);
                    owner.settings[1] = false;
                } else {
                    owner.checkGameOntest.setChecked(true);
                    owner.settings[1] = true;
                }
                
                int gameOnDownLoad = response.optInt("rec_open_download_msg", 1);
                if (gameOnDownLoad == 0) {
                    owner.checkGameOndownload.setChecked(false);
                    owner.settings[2] = false;
                } else {
                    owner.checkGameOndownload.setChecked(true);
                    owner.settings[2] = true;
                }
                
                int accountPush = response.optInt("rec_classic_topic_msg", 1);
                if (accountPush == 0) {
                    owner.checkAccountPush.setChecked(false);
                    owner.settings[3] = false;
                } else {
                    owner.checkAccountPush.setChecked(true);
                    owner.settings[3] = true;
                }
            } else {
                // Falls back to "未知" when the server sends no message.
                String errMsg = resultJson.optString("err_msg", "未知");
                Toast.makeText(owner.activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
