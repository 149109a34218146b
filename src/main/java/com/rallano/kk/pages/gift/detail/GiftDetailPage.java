/*
 * Shows one gift pack and lets the user claim it. onArgsSet stores the passed JSON as detailJson
 * and requests "/ka/detail"; GiftDetailRequest turns the reply into giftItem and bindGift fills
 * the views, while failures open a retry prompt handled by GiftDetailRetryCallback. Tapping the
 * code item picks a claim path from detailJson, and claimGift posts "/ka/kaboxDispatch", whose
 * GiftDispatchRequest calls handleReceived on success. detailJson, giftItem and guildId are shared
 * by these steps: detailJson must be set before any claim, and giftItem before handleReceived or
 * the package check.
 */
package com.rallano.kk.pages.gift.detail;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.giftpack2.GiftPackManagePage;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.pages.share.SharePage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDetailPage extends GiftPackDetailPage {

    /**
     * Set by GiftDetailRequest after a successful detail load; null until then.
     */
    GiftInfo giftItem;
    private JSONObject detailJson;
    /**
     * Guild sent with both requests and compared for the manage button; taken from the current
     * user unless onArgsSet replaces a 0.
     */
    private int guildId;

    public GiftDetailPage(PageActivity activity, int guildId) {
        super(activity);
        this.guildId = guildId;
        this.setupViews();
    }

    public GiftDetailPage(PageActivity activity) {
        this(activity, GongHuiApplication.getInstance().getCurrentUser()
                .guildId);
    }


    private void setupViews() {
        this.setTitle(this.activity.getString(R.string.gift_detail));
        this.showBack(true);
    }

    @Override
    public void onArgsSet(Object data) {
        if (data != null && data instanceof JSONObject){
            detailJson = (JSONObject) data;
            // A user with no guild (0) adopts the gift's guild_id, e.g. guild_id 12 in the args
            // makes both requests send 12.
            if (guildId == 0){
                guildId = detailJson.optInt("guild_id");
            }
            // The detail request uses the ka_id from the passed JSON.
            loadDetail(JsonUtils.getLong(detailJson, "ka_id"));
        }
        super.onArgsSet(data);
    }

    @Override
    protected void onBackClick(View v) {
        AppUtils.closeDialog(this.activity);
        this.hideAnimated(true);
    }


    @Override
    protected void onRightClick(View v) {
        // Sharing is only possible once the detail load has produced giftItem.
        if(this.giftItem != null) {
            String title = this.giftItem.getName();
            // The gift's title is preferred as share text, falling back to its name.
            String text = TextUtils.isEmpty(this.giftItem.getTitle())?title:this.giftItem.getTitle();
            Bundle data = new Bundle();
            data.putString("text", text);
            data.putString("title", title);
            data.putLong("gift_id", this.giftItem.getId());
            // parseGiftInfo stores the logo URL in description, so this passes the logo as the
            // share image.
            data.putString("image_url", this.giftItem.getDescription());
            data.putString("gift_info_json", this.detailJson.toString());
            data.putInt("gift_type", 2);
            (new SharePage(this.activity)).showWithData(data, true);
        }
    }

    void loadDetail(long kaId) {
        GiftRefreshCallback dialogCallback = new GiftRefreshCallback(this);

        try {
            JSONObject request = this.buildDetailRequest(kaId);
            // The dialog opens only after the request body was built without error;
            // GiftDetailRequest.onStart closes it, and GiftRefreshCallback closes this page when
            // the dialog invokes it.
            AppUtils.openDialog(this.activity, null, dialogCallback);
            ActionManager.getInstance()
                    .send(new GiftDetailRequest(this, 6, request, kaId));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces {"DATA":{user_id, ka_id, guild_id}, "URL":"/ka/detail"}, the same envelope used by
     * the dispatch and guild-list requests.
     */
    private JSONObject buildDetailRequest(long kaId) throws JSONException {
        JSONObject inner = new JSONObject();
        JSONObject root = new JSONObject();
        inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        inner.put("ka_id", kaId);
        inner.put("guild_id", this.guildId);
        root.put("DATA", inner);
        root.put("URL", "/ka/detail");
        return root;
    }

    void showRetryDialog(long kaId) {
        // The retry prompt appears only while this page is on top, so a user who has already left
        // it is not prompted.
        if(this.activity.getPageManager().getTopPage() == this) {
            GiftDetailRetryCallback retryCallback = new GiftDetailRetryCallback(this, kaId);
            AppUtils.openDialogWithListener(this.activity, null, retryCallback);
        }

    }


    /**
     * Fills header, name, logo, HTML body and validity period from giftInfo; a null giftInfo
     * leaves the views untouched. handleReceived calls it again after changing giftItem locally.
     */
    protected void bindGift(GiftInfo giftInfo) {
        if(giftInfo != null) {
            this.showHeader(true);
            this.setName(giftInfo.getName());
            this.loadAvatar(giftInfo.getDescription());
            this.loadHtml(giftInfo.getCover());
            // Size and total hold the exchange start and end times set in parseGiftInfo.
            this.setExchangeTime((new RichTextBuilder(this.activity)).setColorResource(R.color.color_99).append("使用有效期: ").setColorResource(R.color.color_66).append(DateUtil.formatDate(giftInfo.getSize())).append(" 至 ").append(DateUtil.formatDate(giftInfo.getTotal())).getSpannable());
            // The code row is shown only once a code is stored in icon, which handleReceived does
            // after a claim.
            if(!TextUtils.isEmpty(giftInfo.getIcon())) {
                this.showCodeItem(true);
                this.setCodeValue(giftInfo.getIcon());
            }

            this.setContent(Html.fromHtml(AppUtils.formatClaimableCount(giftInfo.getScore())));
            // Level is ka_status and score the remaining count, so GiftStatusItem picks the button
            // label from these two values.
            this.bindAction(new GiftStatusItem(this, giftInfo.getLevel(), giftInfo.getScore()));
            // Managing is offered only to members with privilege 1 or 3 whose guild is the one
            // this page shows.
            if((GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1 || GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3) && GongHuiApplication.getInstance().getCurrentUser().guildId == this.guildId) {
                this.showManageGiftPack(true);
            } else {
                this.showManageGiftPack(false);
            }
        }

    }

    /**
     * Detail fields come from the response, but status and remaining count come from detailJson;
     * if either JSON is null an empty GiftInfo is returned.
     */
    GiftInfo parseGiftInfo(JSONObject response) {
        GiftInfo giftInfo = new GiftInfo();
        if(response != null && this.detailJson != null) {
            giftInfo.setId(JsonUtils.getLong(response, "ka_id"));
            giftInfo.setName(response.optString("name"));
            giftInfo.setDescription(response.optString("logo_url"));
            giftInfo.setSize(JsonUtils.getLong(response, "exchange_start_time"));
            giftInfo.setTotal(JsonUtils.getLong(response, "exchange_end_time"));
            giftInfo.setCover(response.optString("detail_html"));
            // verify_package is kept as a JSON string and parsed later by checkPackageInstalled.
            giftInfo.setCode(response.optString("verify_package"));
            giftInfo.setLevel(this.detailJson.optInt("ka_status"));
            giftInfo.setScore(this.detailJson.optInt("auto_remain_count"));
        }

        return giftInfo;
    }

    @Override
    protected void onCodeItemClick(View v) {
        int action = this.resolveAction(this.detailJson);
        this.handleAction(action);
    }

    /** 0: free, 1: costs contribution, 2: costs feat points, 3: requires a verified package. */
    private int resolveAction(JSONObject json) {
        int action = 0;
        if(json != null) {
            if(json.optInt("feat") > 0) {
                action = 2;
            } else if(json.optInt("contribution") > 0) {
                action = 1;
            } else if(!TextUtils.isEmpty(json.optString("verify_package"))) {
                action = 3;
            }
        }

        return action;
    }

    private void handleAction(int action) {
        if(action >= 0) {
            switch (action) {
                case 1:
                    this.claimGift();
                    break;
                case 2:
                    RichTextBuilder builder = new RichTextBuilder(this.activity);
                    // Builds a prompt naming the gift and showing the feat cost in red; claimGift
                    // runs only when the user confirms through GiftConfirmListener.
                    builder.setColorResource(R.color.color_99).append("领取" + this.detailJson.optString("name") + "\n").setColorResource(R.color.color_red).append("将扣除" + this.detailJson.optInt("feat") + "功勋").setColorResource(R.color.color_99).append(",是否继续?").getSpannable();
                    QuestionAlertDialog confirmPage = new QuestionAlertDialog(this.activity, new GiftConfirmListener(this));
                    confirmPage.setTitle("提示");
                    confirmPage.setAlertVisible(true);
                    confirmPage.showWithInfo(builder, "确定领取", "取消");
                    break;
                case 3:
                    // A verify-package gift is claimed only when the required app is installed;
                    // otherwise checkPackageInstalled has already shown the reason.
                    if(this.checkPackageInstalled()) {
                        this.claimGift();
                    }
                    break;
                // Action 0, a free gift, claims directly.
                default:
                    this.claimGift();
            }
        }

    }

    @Override
    protected void onDescribeClick(View v) {
        if(this.detailJson != null) {
            // Opens the manage page with the original args JSON, marked with from type 1.
            GiftPackManagePage managePage = new GiftPackManagePage(this.activity);
            managePage.setFromType(1);
            managePage.showWithData(this.detailJson, true);
        }

    }

    /**
     * Reads ka_id from detailJson, so detailJson must be set; GiftDispatchRequest.onStart
     * navigates back once the request starts, after the waiting page opened here.
     */
    final void claimGift() {
        try {
            JSONObject request = this.buildDispatchData(JsonUtils.getLong(this.detailJson,"ka_id"));
            AppUtils.openPage(this.activity, "正在提交请求,请稍候...");
            ActionManager.getInstance()
                    .send(new GiftDispatchRequest(this, 6, request));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true only when giftItem's verify_package JSON has is_unpack 1 and an app with its
     * package_name is installed. An empty code returns false silently, is_unpack other than 1 or a
     * missing app shows an alert, and a JSON error, including a missing is_unpack, is logged and
     * returns false.
     */
    private boolean checkPackageInstalled() {
        if (this.giftItem != null) {
            boolean codeEmpty = TextUtils.isEmpty(this.giftItem.getCode());

            try {
                if (!codeEmpty) {
                    JSONObject conditions = new JSONObject(this.giftItem.getCode());
                    int unpackState = conditions.getInt("is_unpack");
                    if (unpackState == 1) {
                        try {
                            // Only the success of this lookup matters; flag 0 asks for no extra
                            // data.
                            this.activity.getPackageManager().getApplicationInfo(conditions.optString("package_name"), 0);
                            return true;
                        } catch (PackageManager.NameNotFoundException e) {
                            (new AlertDialogPage(this.activity)).showText("礼包需安装战队指定游戏安装包才能领取，可到战队共享区进行下载。");
                        }
                    } else {
                        (new AlertDialogPage(this.activity)).showText("验证条件审批中, 请稍后再试");
                    }
                }
            } catch (JSONException e) {
                Logger.error(e.toString());
            }
        }

        return false;
    }


    private JSONObject buildDispatchData(long kaId) throws JSONException {
        JSONObject root = new JSONObject();
        JSONObject inner = new JSONObject();
        inner.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        inner.put("ka_id", kaId);
        inner.put("guild_id", this.guildId);
        root.put("DATA", inner);
        root.put("URL", "/ka/kaboxDispatch");
        return root;
    }

    /**
     * Applies a successful claim locally instead of reloading: the code is shown and saved in
     * icon, level becomes 1 and the remaining count drops by one, e.g. 3 to 2, then the views are
     * rebound and GiftCodeDialog shows the same Bundle. Requires giftItem from an earlier detail
     * load.
     */
    void handleReceived(JSONObject response) {
        Bundle data = new Bundle();
        data.putString("params", response.optString("params"));
        data.putString("code", response.optString("code"));
        data.putLong("instance_id", JsonUtils.getLong(response, "instance_id"));
        if(!TextUtils.isEmpty(data.getString("code"))) {
            this.showCodeItem(true);
            this.setCodeValue(data.getString("code"));
            this.giftItem.setIcon(data.getString("code"));
        }

        this.giftItem.setLevel(1);
        this.giftItem.setScore(this.giftItem.getScore() - 1);
        // With level 1, GiftStatusItem now reports the gift as already claimed and not actionable.
        this.bindGift(this.giftItem);
        this.showPage(GiftCodeDialog.class, false, data);
        // Posts a refresh event so subscribers to GIFT_PACKS_GUILD_REFRESH can reload the guild
        // gift list.
        EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, 1);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_pack_receive`game_details_success``");
    }
}
