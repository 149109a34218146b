/*
 * Detail page for one gift pack. setData takes a Long id and sends a getKaInfo request, and
 * GiftDetailRequest2 parses the reply into giftDetail. applyStatusView then picks a
 * GiftDetailListener from the operation type and the status category, and that listener is
 * notified with the loaded data. Failures open a retry dialog through fetchGiftDetail. A
 * transfer-success event for the same id sets the level to 10 and notifies the listener again.
 */
package com.rallano.kk.pages.gift.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.DualCallback;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.gift.status.GiftStatusFactory;
import com.rallano.kk.pages.gift.TransferInfo;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情页
 */
public class GiftDetailPage2 extends GiftPackDetailPage implements
        EventListener {

    /**
     * Set by setData and sent as the request's scene id. It stays 0 until data arrives, and
     * onRightClick checks for that 0.
     */
    long giftId;
    /**
     * Stays null until the first successful response. GiftDetailRequest2 assigns it, and the
     * controllers change its level in place.
     */
    GiftInfo giftDetail;
    
    GiftDetailListener listener;
    
    /**
     * Sent as oper_type in each getKaInfo request. A value of 1 also makes applyStatusView skip
     * the status switch.
     */
    private int operType = 3;
    /**
     * Created at most once by GiftReceiveController.onGiftLoaded, which checks for null, and
     * cancelled in onDestroy.
     */
    GiftCountdownTimer countdownTimer = null;
    /**
     * Read through isReceiveAllowed. For status id 32 it selects GiftSceneHandler when true and
     * GiftShopHandler when false.
     */
    private boolean receiveAllowed = false;

    public GiftDetailPage2(PageActivity activity) {
        super(activity);
        setupViews();
    }
    
    /**
     * 判断是否允许领取
     * @return true:允许
     */
    public boolean isReceiveAllowed() {
        return this.receiveAllowed;
    }
    
    public void setReceiveAllowed(boolean allow) {
        this.receiveAllowed = allow;
    }
    
    public int getOperType() {
        return operType;
    }
    
    public void setOperType(int type) {
        this.operType = type;
    }
    
    public void setListener(GiftDetailListener listener) {
        this.listener = listener;
    }
    
    private void setupViews() {
        this.setTitle(activity.getString(R.string.gift_detail));
        this.showBack(true);
        // Registering here means onEvent receives transfer-success events for the life of the
        // page.
        EventBus.getInstance().register(EventType.MESSAGE_GIFT_TRANSFER_SUCCESS,
                this);
    }

    @Override
    public void setData(Object data) {
        // Only a Long starts a request; any other data still reaches super.setData.
        if (data != null && data instanceof Long) {
            this.giftId = (Long) data;
            requestKaInfo(this.giftId);
        }
        super.setData(data);
    }
    
    @Override
    protected void onRightClick(View v) {
        // Sharing needs both an id and loaded details, so tapping before the response arrives does
        // nothing.
        if (this.giftId != 0 && null != this.giftDetail) {
            String name = this.giftDetail.getName();
            String content = this.giftDetail.getTitle();
            // An empty title falls back to the gift name for the share text.
            if (TextUtils.isEmpty(content)) {
                content = name;
            }
            Bundle data = new Bundle();
            data.putString("text", content);
            data.putString("title", name);
            data.putLong("gift_id", this.giftId);
            // description holds the "logo_url" value from parseKaInfo, so the logo is what gets
            // shared as the image.
            data.putString("image_url", this.giftDetail.getDescription());
            data.putInt("gift_type", 4);
            SharePage sharePage = new SharePage(activity);
            sharePage.showWithData(data, true);
        }
    }

    @Override
    protected void onBackClick(View v) {
        // Closes any open progress dialog before hiding, so no dialog stays behind the closed
        // page.
        AppUtils.closeDialog(activity);
        this.hideAnimated(true);
    }
    
    /**
     * Wraps the user, guild, scene and operation type in a DATA object next to the URL, which is
     * the shape ActionManager is sent here.
     */
    private JSONObject buildKaInfoRequest(long sceneId) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
        data.put("scene_id", sceneId);
        data.put("oper_type", getOperType());
        
        JSONObject result = new JSONObject();
        result.put("DATA", data);
        result.put("URL", "/ghcm/ka.getKaInfo");
        return result;
    }
    
    /**
     * The request is built before the dialog opens, so a JSONException leaves no dialog open and
     * sends nothing.
     */
    void requestKaInfo(long sceneId) {
        SimpleCallback callback = new DetailRefreshAction(this);
        try {
            JSONObject raw = buildKaInfoRequest(sceneId);
            AppUtils.openDialog(activity, null, callback);
            // GiftDetailRequest2.onStart closes the dialog opened just above.
            GiftDetailRequest2 request = new GiftDetailRequest2(this, 6, raw, sceneId);
            ActionManager.getInstance().send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    void applyStatusView(GiftInfo detail) {
        // Operation type 1 always uses GuildGiftHandler, whatever the status.
        if (this.getOperType() == 1) {
            setListener(new GuildGiftHandler(this));
        } else {
            // The category comes from type, level and state, which are the "status", "ka_status"
            // and "state" keys. For example, category 16 installs GiftReceiveController, and any
            // category not listed falls to GiftDetailBinder.
            switch(GiftStatusFactory.create(detail.getType(), 
                    detail.getLevel(), detail.getState()).getCategory()) {
            case 32:
                if (GiftDetailPage2.this.isReceiveAllowed()) {
                    setListener(new GiftSceneHandler(this));
                } else {
                    setListener(new GiftShopHandler(this));
                }
                break;
            case 16:
                setListener(new GiftReceiveController(this));
                break;
            case 8:
                setListener(new GiftReceiveHandler(this));
                break;
            default:
                setListener(new GiftDetailBinder(this));
                break;
            }
        }
    }
    
    /**
     * Copies the response keys into GiftInfo setters whose names do not match the keys. Callers
     * must use the same pairing: getEndTime is the scene id, getUpdateTime is the receive start,
     * getSize and getTotal are the exchange window, getCover is the HTML body and getIcon is the
     * code. A null input gives an empty GiftInfo.
     */
    GiftInfo parseKaInfo(JSONObject raw) { 
        GiftInfo gift = new GiftInfo();
        if (null != raw) {
            gift.setId(JsonUtils.getLong(raw, "ka_id"));
            gift.setEndTime(JsonUtils.getLong(raw, "scene_id"));
            gift.setName(raw.optString("name"));
            gift.setDescription(raw.optString("logo_url"));
            gift.setCount(raw.optInt("total_count"));
            gift.setLimit(raw.optInt("assigned_count"));
            gift.setRank(raw.optInt("remain_count"));
            gift.setScore(raw.optInt("auto_remain_count"));
            gift.setFlag(raw.optInt("auto_total_count"));
            gift.setType(raw.optInt("status"));
            gift.setLevel(raw.optInt("ka_status"));
            gift.setState(raw.optInt("state"));
            gift.setIcon(raw.optString("code"));
            gift.setUpdateTime(JsonUtils.getLong(raw, "get_start_time"));
            gift.setCreateTime(JsonUtils.getLong(raw, "book_start_time"));
            gift.setSize(JsonUtils.getLong(raw, "exchange_start_time"));
            gift.setTotal(JsonUtils.getLong(raw, "exchange_end_time"));
            gift.setCover(raw.optString("detail_html"));
        }
        return gift;
    }
    
    void fetchGiftDetail(long sceneId) {
        // The retry dialog appears only while this page is on top, so a failure that comes back
        // after the user has left opens nothing.
        if (activity.getPageManager().getCurrentPage() == this) {
            DualCallback callback = new DetailRetryAction(this, sceneId);
            AppUtils.openDialogWithListener(activity, null, callback);
        }
    }
    
    @Override
    public void onCodeItemClick(View v) {
        if (listener != null) {
            listener.onGiftViewClick(v);
        }
    }
    
    @Override
    public void onDestroy() {
        // Stops the countdown so it no longer ticks into a destroyed page.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
        case MESSAGE_GIFT_TRANSFER_SUCCESS:
            // Events of this type are expected to carry a TransferInfo; the cast assumes that.
            TransferInfo info = (TransferInfo) event.data;
            // Only a transfer of the gift shown here updates it. Level 10 has no branch in
            // GiftReceiveController.onActionClicked, so clicks do nothing afterward.
            if (giftId == info.getSceneId()) {
                giftDetail.setLevel(10);
                if (null != this.listener) {
                    this.listener.onGiftLoaded(this.giftDetail);
                }
            }
            break;
        default:
            break;
        }
    }
    
}
