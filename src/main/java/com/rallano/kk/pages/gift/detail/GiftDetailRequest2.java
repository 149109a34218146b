/*
 * Request sent by GiftDetailPage2.requestKaInfo. It closes the loading dialog on start. On a zero
 * err_code it stores and shows the parsed gift. On any other code, or from the onSuccess and
 * onError hooks, it opens the page's retry dialog for the same scene id.
 */
package com.rallano.kk.pages.gift.detail;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * 礼包详情请求监听
 */
class GiftDetailRequest2 extends ActionRequest {

    final GiftDetailPage2 page;
    
    final long sceneId;

    GiftDetailRequest2(GiftDetailPage2 page, int op, JSONObject raw, long sceneId) {
        super(op, raw);
        this.page = page;
        this.sceneId = sceneId;
    }
    
    @Override
    public void onStart() {
        AppUtils.closeDialog(this.page.getActivity());
    }
    
    @Override
    public void onResponse(JSONObject raw) {
        JSONObject root = raw.optJSONObject("result");
        if (null != root) {
            // A missing err_code defaults to -1, so a reply without it is treated as an error.
            int code = root.optInt("err_code", -1);
            if (code == 0) {
                // 加载数据
                GiftInfo detail = page.parseKaInfo(raw);
                page.giftDetail = detail;
                // An expired gift hides the page and returns before applyStatusView, so no
                // listener is installed for it.
                if (page.giftDetail.isExpired()) {
                    page.hideAnimated(true);
                    Toast toast = Toast.makeText(page.getActivity(),
                            page.getActivity().getString(R.string.no_gift_detail),
                            Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // The listener must be chosen here before the notification below, because
                // applyStatusView replaces page.listener.
                page.applyStatusView(detail);
                if (null != page.listener) {
                    page.listener.onGiftLoaded(detail);
                }
            } else {
                // Opens the retry dialog and also shows the server's err_msg as a toast.
                page.fetchGiftDetail(sceneId);
                String error = root.optString("err_msg");
                Toast toast = Toast.makeText(page.getActivity(), error,
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }
    
    /**
     * Both this hook and onError call fetchGiftDetail before delegating to the base class.
     */
    @Override
    public void onSuccess() {
        page.fetchGiftDetail(sceneId);
        super.onSuccess();
    }
    
    @Override
    public void onError(int error, String errorMsg) {
        page.fetchGiftDetail(sceneId);
        super.onError(error, errorMsg);
    }

}
