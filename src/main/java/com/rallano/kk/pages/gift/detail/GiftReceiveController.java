/*
 * Listener installed for status category 16. It fills the header, validity text and status action
 * from the loaded GiftInfo, and it starts a countdown when receiving opens within a day. A click
 * dispatches on the gift level: level 6 books, level 7 asks to cancel the booking, and level 4
 * sends a getPersonKa request. onReceiveSuccess stores the returned code, sets level 3, reruns
 * onGiftLoaded and opens GiftCodeDialog.
 */
package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.MessageAlertBuilder;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.gift.status.GiftStatusFactory;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包预订与领取操作处理
 */
class GiftReceiveController implements GiftDetailListener {

    final GiftDetailPage2 page;

    GiftReceiveController(GiftDetailPage2 parent) {
        this.page = parent;
    }
    
    /**
     * Can be called more than once, on load, on a transfer event and after receiving. Each call
     * redraws the views and rebinds the status.
     */
    @Override
    public void onGiftLoaded(GiftInfo detail) {
        if (null != detail) {
            page.showHeader(true);
            page.setName(detail.getName());
            page.loadAvatar(detail.getDescription());
            page.loadHtml(detail.getCover());

            // getSize and getTotal hold the exchange start and end times, so this line shows the
            // usable window.
            CharSequence usableTime = new RichTextBuilder(page.getActivity())
                    .setColorResource(R.color.color_99).append("使用有效期: ")
                    .setColorResource(R.color.color_66)
                    .append(DateUtil.formatDateTime(detail.getSize())).append(" 至 ")
                    .append(DateUtil.formatDateTime(detail.getTotal())).getSpannable();
            page.setExchangeTime(usableTime);

            refreshStatusView(detail);

            // getUpdateTime holds "get_start_time". For example, a start 2 hours away gives
            // 7200000 ms, which is within 86400000 (one day), so the timer starts. A start already
            // past gives a negative value, which also passes the check.
            long remains = detail.getUpdateTime() - System.currentTimeMillis();
            // The null check stops repeat calls of this method from starting a second timer.
            if (page.countdownTimer == null && remains <= 86400000L) {
                page.countdownTimer = new GiftCountdownTimer(page, remains, 1000);
                page.countdownTimer.start();
            }
        }
    }
    
    /**
     * 状态变更刷新
     * @param detail 礼包详情
     */
    final void refreshStatusView(GiftInfo detail) {
        // Builds the status from type, level and state, in the same way that applyStatusView
        // chooses the listener.
        page.bindAction(GiftStatusFactory.create(detail.getType(), detail.getLevel(), detail.getState()));
    }
    
    @Override
    public void onGiftViewClick(View v) {
        onActionClicked(page.giftDetail);
    }

    /**
     * 事件触发.
     * @param detail 礼包详情
     */
    private void onActionClicked(GiftInfo detail) {
        // Other levels, such as 3 after receiving or 10 after a transfer, match no branch, so a
        // click does nothing.
        int level = detail.getLevel();
        
        if (6 == level) {
            // 预订
            bookGift(detail, 1);
        } else if (7 == level) {
            // 取消预订
            confirmCancelBook(detail, 0);
        } else if (4 == level) {
            // 提交请求
            submitReceive(detail);
        }
    }

    /**
     * 预订操作
     * @param detail 礼包详情
     * @param type 操作类型
     */
    private void bookGift(GiftInfo detail, int type) {
        // getEndTime carries the scene id. BookResultCallback gets the same type, so it can set
        // the level that follows.
        AppUtils.bookScene(this.page.getActivity(), detail.getEndTime(),
                type, new BookResultCallback(this, type));
    }
    
    /**
     * 取消预订
     * @param detail 礼包详情
     * @param type 操作状态
     */
    private void confirmCancelBook(GiftInfo detail, int type) {
        // The cancel call is made only when the user confirms; BookConfirmAction does it with type
        // 0.
        new MessageAlertBuilder(this.page.getActivity())
                .setTitle("取消预订")
                .setAlertText("取消预订将失去优先领号特权哦，确定取消吗？")
                .bindCancel()
                .setConfirmListener(new BookConfirmAction(this, detail, type))
                .build().showWithData(null, false);
    }
    
    /**
     * 提交领取礼包
     * @param detail 礼包详情
     */
    private void submitReceive(GiftInfo detail) {
        try {
            JSONObject raw = buildReceiveRequest(detail);
            // Shows a waiting page with the message before the request goes out.
            AppUtils.openPage(this.page.getActivity(), "正在提交请求,请稍候...");
            ActionManager.getInstance().send(new GiftGotCallback(this, 6, raw));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private JSONObject buildReceiveRequest(GiftInfo detail) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("user_id",  GongHuiApplication.getInstance().getCurrentUser().userId);
        // The scene id comes from getEndTime, as in bookGift. Unlike getKaInfo, this request sends
        // no guild id.
        data.put("scene_id", detail.getEndTime());
        result.put("DATA", data);
        result.put("URL", "/ka/getPersonKa");
        return result;
    }

    /**
     * 领取成功回调
     * @param raw json回调数据
     */
    void onReceiveSuccess(JSONObject raw) {
        // The code is put in the Bundle first, so the view, the model and the dialog all use the
        // same value.
        Bundle data = new Bundle();
        data.putString("params", raw.optString("params"));
        data.putString("code", raw.optString("code"));
        data.putLong("instance_id", JsonUtils.getLong(raw, "instance_id"));

        this.page.showCodeItem(true);
        this.page.setCodeValue(data.getString("code"));
        // icon is the field that parseKaInfo fills from "code", so the received code is stored
        // there.
        this.page.giftDetail.setIcon(data.getString("code"));
        this.page.giftDetail.setLevel(3);
        // Runs after the level is set to 3, so the redraw shows the received state; the timer
        // check keeps the existing countdown.
        this.onGiftLoaded(this.page.giftDetail);
        // The dialog gets params, code and instance_id through the Bundle.
        this.page.showPage(GiftCodeDialog.class, false, data);

        GongHuiApplication.getInstance().getDbHelper()
                .reportQuietly("gift_pack_receive`game_details_success``");
    }
    
        
}
