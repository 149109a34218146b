/*
 * Request sent for GuildGiftDetailPage. It closes the loading dialog on start. On a zero err_code
 * it parses the response into the owner's giftInfo and binds it; otherwise it shows err_msg in an
 * alert. Both the onSuccess and onError hooks call the owner's confirmReload with the stored scene
 * id and type.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * 礼包信息请求
 */
class KaInfoRequest extends ActionRequest  {

    final GuildGiftDetailPage owner;
    
    final int requestType;
    final long sceneId;

    KaInfoRequest(GuildGiftDetailPage parent, int op, JSONObject raw,
            long id, int type) {
        super(op, raw);
        this.owner = parent;
        this.sceneId = id;
        this.requestType = type;
    }
    
    @Override
    public void onStart() {
        AppUtils.closeDialog(this.owner.getActivity());
    }
    
    @Override
    public void onResponse(JSONObject raw) {
        JSONObject root = raw.optJSONObject("result");
        if (null != root) {
            // A missing err_code defaults to -1, so a reply without it takes the error branch.
            int code = root.optInt("err_code", -1);
            if (code == 0) {
                // 加载数据
                this.owner.giftInfo = this.owner.parseGift(raw);
                this.owner.bindGift(this.owner.giftInfo);
            } else {
                // If err_msg is absent, the text_default string resource is shown instead.
                String error = root.optString("err_msg",
                        this.owner.getActivity().getString(R.string.text_default));
                AlertDialogPage alertDialog = new AlertDialogPage(
                        this.owner.getActivity());
                alertDialog.showText(error);
            }
        }
    }
    
    @Override
    public void onSuccess() {
        // Passes the same scene id and request type back, so a reload repeats the same request.
        this.owner.confirmReload(this.sceneId, this.requestType);
        super.onSuccess();
    }
    
    @Override
    public void onError(int code, String error) {
        this.owner.confirmReload(this.sceneId, this.requestType);
        super.onError(code, error);
    }
}
