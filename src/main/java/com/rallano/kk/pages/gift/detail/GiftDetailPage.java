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

/**
 * Gift detail page: loads /ka/detail for one ka_id, shows it with a claim button, and submits
 * claims to /ka/kaboxDispatch.
 */
public class GiftDetailPage extends GiftPackDetailPage {

    /**
     * Null until the detail request succeeds; package-private so GiftDetailRequest can set it.
     */
    GiftInfo giftItem;
    private JSONObject detailJson;
    private int guildId;

    public GiftDetailPage(PageActivity var1, int var2) {
        super(var1);
        this.guildId = var2;
        this.setupViews();
    }

    public GiftDetailPage(PageActivity var1) {
        this(var1, GongHuiApplication.getInstance().getCurrentUser()
                .guildId);
    }


    private void setupViews() {
        this.setTitle((CharSequence) this.activity.getString(R.string.gift_detail));
        this.showBack(true);
    }

    @Override
    public void onArgsSet(Object var1) {
        if (var1 != null && var1 instanceof JSONObject){
            detailJson = (JSONObject) var1;
            // A guildId of 0 is replaced by the args' guild_id; a nonzero id from the constructor
            // is kept.
            if (guildId == 0){
                guildId = detailJson.optInt("guild_id");
            }
            loadDetail(JsonUtils.getLong(detailJson, "ka_id"));
        }
        super.onArgsSet(var1);
    }

    @Override
    protected void onBackClick(View var1) {
        AppUtils.closeDialog(this.activity);
        this.hideAnimated(true);
    }


    @Override
    protected void onRightClick(View var1) {
        // Sharing does nothing until the detail has loaded.
        if(this.giftItem != null) {
            String var2 = this.giftItem.getName();
            String var3 = TextUtils.isEmpty(this.giftItem.getTitle())?var2:this.giftItem.getTitle();
            Bundle var4 = new Bundle();
            var4.putString("text", var3);
            var4.putString("title", var2);
            var4.putLong("gift_id", this.giftItem.getId());
            // getDescription holds logo_url (see parseGiftInfo), so the gift logo becomes the
            // share image.
            var4.putString("image_url", this.giftItem.getDescription());
            var4.putString("gift_info_json", this.detailJson.toString());
            var4.putInt("gift_type", 2);
            (new SharePage(this.activity)).showWithData(var4, true);
        }
    }

    void loadDetail(long kaId) {
        GiftRefreshCallback var2 = new GiftRefreshCallback(this);

        try {
            JSONObject var3 = this.buildDetailRequest(kaId);
            // The loading dialog's confirm closes this page; GiftDetailRequest.onStart closes the
            // dialog.
            AppUtils.openDialog(this.activity, null, var2);
            ActionManager.getInstance()
                    .send(new GiftDetailRequest(this, 6, var3, kaId));
        } catch (JSONException var4) {
            var4.printStackTrace();
        }

    }

    private JSONObject buildDetailRequest(long var1) throws JSONException {
        JSONObject var3 = new JSONObject();
        JSONObject var4 = new JSONObject();
        var3.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        var3.put("ka_id", var1);
        var3.put("guild_id", this.guildId);
        var4.put("DATA", var3);
        var4.put("URL", "/ka/detail");
        return var4;
    }

    void showRetryDialog(long var1) {
        // The retry prompt appears only while this page is on top, so a late failure cannot cover
        // another page.
        if(this.activity.getPageManager().getTopPage() == this) {
            GiftDetailRetryCallback var3 = new GiftDetailRetryCallback(this, var1);
            AppUtils.openDialogWithListener(this.activity, null, var3);
        }

    }


    /**
     * GiftInfo fields carry repurposed values: Size and Total are exchange start and end times,
     * Icon is the code, Level the status, Score the remaining count.
     */
    protected void bindGift(GiftInfo var1) {
        if(var1 != null) {
            this.showHeader(true);
            this.setName(var1.getName());
            this.loadAvatar(var1.getDescription());
            this.loadHtml(var1.getCover());
            this.setExchangeTime((new RichTextBuilder(this.activity)).setColorResource(R.color.color_99).append("使用有效期: ").setColorResource(R.color.color_66).append(DateUtil.formatDate(var1.getSize())).append(" 至 ").append(DateUtil.formatDate(var1.getTotal())).getSpannable());
            // The code row is only shown here, never hidden, when the code is empty.
            if(!TextUtils.isEmpty(var1.getIcon())) {
                this.showCodeItem(true);
                this.setCodeValue(var1.getIcon());
            }

            this.setContent(Html.fromHtml(AppUtils.formatClaimableCount(var1.getScore())));
            this.bindAction(new GiftStatusItem(this, var1.getLevel(), var1.getScore()));
            // Management is offered only to guildRole 1 or 3 viewing a gift of their own guild.
            if((GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1 || GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3) && GongHuiApplication.getInstance().getCurrentUser().guildId == this.guildId) {
                this.showManageGiftPack(true);
            } else {
                this.showManageGiftPack(false);
            }
        }

    }

    /**
     * Returns an empty GiftInfo when either the response or detailJson is null.
     */
    GiftInfo parseGiftInfo(JSONObject var1) {
        GiftInfo var2 = new GiftInfo();
        if(var1 != null && this.detailJson != null) {
            var2.setId(JsonUtils.getLong(var1, "ka_id"));
            var2.setName(var1.optString("name"));
            var2.setDescription(var1.optString("logo_url"));
            var2.setSize(JsonUtils.getLong(var1, "exchange_start_time"));
            var2.setTotal(JsonUtils.getLong(var1, "exchange_end_time"));
            var2.setCover(var1.optString("detail_html"));
            var2.setCode(var1.optString("verify_package"));
            // Status and remaining count come from the args object, not from the detail response.
            var2.setLevel(this.detailJson.optInt("ka_status"));
            var2.setScore(this.detailJson.optInt("auto_remain_count"));
        }

        return var2;
    }

    @Override
    protected void onCodeItemClick(View var1) {
        // The claim path is chosen from the args object, not from the detail response.
        int var2 = this.resolveAction(this.detailJson);
        this.handleAction(var2);
    }

    /** 0: free, 1: costs contribution, 2: costs feat points, 3: requires a verified package. */
    private int resolveAction(JSONObject var1) {
        int var2 = 0;
        if(var1 != null) {
            // Checked in order, so a positive feat wins over contribution, and contribution over
            // verify_package.
            if(var1.optInt("feat") > 0) {
                var2 = 2;
            } else if(var1.optInt("contribution") > 0) {
                var2 = 1;
            } else if(!TextUtils.isEmpty(var1.optString("verify_package"))) {
                var2 = 3;
            }
        }

        return var2;
    }

    private void handleAction(int var1) {
        if(var1 >= 0) {
            switch (var1) {
                case 1:
                    // A contribution cost claims without asking; only a feat cost shows a
                    // confirmation.
                    this.claimGift();
                    break;
                case 2:
                    RichTextBuilder var3 = new RichTextBuilder(this.activity);
                    // Example: feat 50 puts "将扣除50功勋" in red between the gift name and the
                    // question.
                    var3.setColorResource(R.color.color_99).append("领取" + this.detailJson.optString("name") + "\n").setColorResource(R.color.color_red).append("将扣除" + this.detailJson.optInt("feat") + "功勋").setColorResource(R.color.color_99).append(",是否继续?").getSpannable();
                    QuestionAlertDialog var2 = new QuestionAlertDialog(this.activity, new GiftConfirmListener(this));
                    var2.setTitle("提示");
                    var2.setAlertVisible(true);
                    var2.showWithInfo(var3, "确定领取", "取消");
                    break;
                case 3:
                    // A failed package check shows its own alert and does not claim.
                    if(this.checkPackageInstalled()) {
                        this.claimGift();
                    }
                    break;
                default:
                    this.claimGift();
            }
        }

    }

    @Override
    protected void onDescribeClick(View var1) {
        if(this.detailJson != null) {
            GiftPackManagePage var2 = new GiftPackManagePage(this.activity);
            var2.setFromType(1);
            var2.showWithData(this.detailJson, true);
        }

    }

    final void claimGift() {
        try {
            // ka_id is read from the args object.
            JSONObject var1 = this.buildDispatchData(JsonUtils.getLong(this.detailJson,"ka_id"));
            AppUtils.openPage(this.activity, "正在提交请求,请稍候...");
            ActionManager.getInstance()
                    .send(new GiftDispatchRequest(this, 6, var1));
        } catch (JSONException var2) {
            var2.printStackTrace();
        }

    }


    /**
     * True only when verify_package is JSON with is_unpack 1 and package_name installed; an empty
     * verify_package returns false with no alert.
     */
    private boolean checkPackageInstalled() {
        if (this.giftItem != null) {
            boolean var1 = TextUtils.isEmpty(this.giftItem.getCode());

            try {
                if (!var1) {
                    JSONObject var2 = new JSONObject(this.giftItem.getCode());
                    int var3 = var2.getInt("is_unpack");
                    if (var3 == 1) {
                        try {
                            // Throws NameNotFoundException when the package is not installed,
                            // which is what the catch below reports.
                            this.activity.getPackageManager().getApplicationInfo(var2.optString("package_name"), 0);
                            return true;
                        } catch (PackageManager.NameNotFoundException var5) {
                            (new AlertDialogPage(this.activity)).showText("礼包需安装战队指定游戏安装包才能领取，可到战队共享区进行下载。");
                        }
                    } else {
                        (new AlertDialogPage(this.activity)).showText("验证条件审批中, 请稍后再试");
                    }
                }
            } catch (JSONException var6) {
                // Malformed JSON or a missing is_unpack is only logged, and the claim does not
                // proceed.
                Logger.error(var6.toString());
            }
        }

        return false;
    }


    private JSONObject buildDispatchData(long var1) throws JSONException {
        JSONObject var3 = new JSONObject();
        JSONObject var4 = new JSONObject();
        var4.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
        var4.put("ka_id", var1);
        var4.put("guild_id", this.guildId);
        var3.put("DATA", var4);
        var3.put("URL", "/ka/kaboxDispatch");
        return var3;
    }

    /**
     * Applies a successful claim locally; giftItem must already be set by the detail request.
     */
    void handleReceived(JSONObject var1) {
        Bundle var2 = new Bundle();
        var2.putString("params", var1.optString("params"));
        var2.putString("code", var1.optString("code"));
        var2.putLong("instance_id", JsonUtils.getLong(var1, "instance_id"));
        if(!TextUtils.isEmpty(var2.getString("code"))) {
            this.showCodeItem(true);
            this.setCodeValue(var2.getString("code"));
            // The new code is stored as Icon so a later bindGift keeps showing it.
            this.giftItem.setIcon(var2.getString("code"));
        }

        // Level 1 renders as claimed in GiftStatusItem; a remaining count of 5 becomes 4.
        this.giftItem.setLevel(1);
        this.giftItem.setScore(this.giftItem.getScore() - 1);
        this.bindGift(this.giftItem);
        // The dialog reads only "params" and "code" from this Bundle.
        this.showPage(GiftCodeDialog.class, false, var2);
        EventBus.getInstance().post(EventType.GIFT_PACKS_GUILD_REFRESH, Integer.valueOf(1));
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_pack_receive`game_details_success``");
    }
}
