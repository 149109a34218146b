/*
 * Handles the server reply to a handle request sent from the verification list for a friend, guild
 * or chat notice. If err_code is 1, it shows an error toast and re-enables the approve button. Any
 * other code clears the notice status, stores it in the background and shows err_msg when present.
 * Errors and success also reset the button through the same tag-checked helper.
 */
package com.rallano.kk.pages.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.rallano.kk.account.SystemNotice;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONObject;

class HandleRequestCallback extends ActionRequest {
    final VerificationMsgPage page;
    final SystemNotice sn;
    final View button;

    HandleRequestCallback(VerificationMsgPage page, int actionId, JSONObject params, SystemNotice sn, View button) {
        super(actionId, params);
        this.page = page;
        this.sn = sn;
        this.button = button;
    }

    @Override
    public void onStart() {
        // The id leaves the in-progress set as soon as the request starts. From then on, only the
        // disabled button stops a repeat tap on this notice.
        page.approvingIds.remove(sn.id);
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject dataJso = data.optJSONObject("result");
        // A missing err_code becomes -1 and takes the status-clearing branch.
        int errCode = dataJso.optInt("err_code", -1);
        if (errCode == 1) {
            // For example, err_code 1 shows the toast "Error: 1".
            Toast.makeText(page.activity, "Error: " + errCode, Toast.LENGTH_SHORT).show();
            restoreButton();
        } else {
            clearStatusAndRefresh();
            String errMsg = dataJso.optString("err_msg");
            if (!TextUtils.isEmpty(errMsg)) {
                Toast.makeText(page.activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void clearStatusAndRefresh() {
        sn.status = 0; // 清除消息状态
        TaskRunner.execute(new HandleRequestRefreshTask(this));
    }

    @Override
    public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
        restoreButton();
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Both success and error reset the button, but only while the view's tag is still this
        // notice.
        restoreButton();
    }
    
    private void restoreButton() {
        // Rows can rebind a button to another notice, so the identity check keeps this reply from
        // changing a button that now belongs to a different message.
        if (button.getTag() == sn) {
            ((Button) button).setText("同意");
            button.setEnabled(true);
        }
    }
}
