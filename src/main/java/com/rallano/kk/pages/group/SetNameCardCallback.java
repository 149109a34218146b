/*
 * Completes NameCardPage's name-card update. onStart goes back once if a loading page is on top.
 * On a zero err_code it returns a SparseArray to the caller holding the new name at key 0 and the
 * user id at key 1. It then refreshes the member cache, posts a chat-item change event and closes
 * the page. Any other code, or a request error, only shows a toast.
 */
package com.rallano.kk.pages.group;

import android.util.SparseArray;
import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class SetNameCardCallback extends ActionRequest {

    final NameCardPage page;

    SetNameCardCallback(NameCardPage page, int requestType, JSONObject params) {
        super(requestType, params);
        this.page = page;
    }

    @Override
    public void onStart() {
        if (this.page.activity.getPageManager().getTopPage() instanceof LoadingDialogPage) {
            this.page.activity.goBack();
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing err_code reads as -1 and counts as a failure.
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            SparseArray array = new SparseArray();
            // The name is read again from the edit field and trimmed, the same way it was when
            // sent.
            array.put(0,this.page.nameEdit.getText().toString().trim());
            array.put(1,page.userId);

            this.page.setResult(array);
            Toast.makeText(this.page.activity, "更新群名片成功", Toast.LENGTH_SHORT).show();
            // Uses the user and group ids that updateNameCard stored on the page before sending.
            CacheManager.getInstance().fetchMember(page.userId, page.groupId, null, true);
            EventBus.getInstance().post(EventType.NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED,null);
            page.hideAnimated(true);
        } else {
            Toast.makeText(this.page.activity, "更新群名片出错,请重试." + "错误码:" + errCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
        Toast.makeText(this.page.activity,"Error"+errMsg,Toast.LENGTH_SHORT).show();
    }
}
