package com.rallano.kk.pages.gift.detail;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.gift.model.GiftInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队礼包申请 (oper_type 1): the button follows the apply status. A user without a guild is
 * offered the guilds that hold the gift; an applicable gift is applied for through
 * /ka/kaboxDispatch.
 */
class GuildGiftHandler implements GiftDetailListener {
    final GiftDetailPage2 owner;

    GuildGiftHandler(GiftDetailPage2 owner) {
        this.owner = owner;
    }

    @Override
    public void onGiftLoaded(GiftInfo detail) {
        if (null != detail) {
            GiftDetailBinder.bindDetail(owner, detail);
            owner.bindAction(new GiftActionItem(this, detail.getLevel()));
        }
    }

    @Override
    public void onGiftViewClick(View v) {
        GiftInfo detail = owner.giftDetail;
        if (detail == null) {
            return;
        }
        GiftActionItem action = new GiftActionItem(this, detail.getLevel());
        if (!action.isActionable()) {
            return;
        }
        if (GongHuiApplication.getInstance().getCurrentUser().guildId == 0) {
            QuestionAlertDialog dialog = new QuestionAlertDialog(owner.getActivity(),
                    new GuildRecommendOpener(this, detail));
            dialog.showWithButtons("加入战队后才能领取战队礼包，是否查看发放此礼包的战队?", "查看", "取消");
        } else {
            apply(detail);
        }
    }

    private void apply(GiftInfo detail) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("ka_id", detail.getId());
            data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/ka/kaboxDispatch");
            AppUtils.openPage(owner.getActivity(), "正在提交请求,请稍候...");
            ActionManager.getInstance().send(new GiftClaimCallback(this, 6, request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful application leaves the gift waiting for approval (status 1).
     */
    void useItem() {
        if (owner.giftDetail != null) {
            owner.giftDetail.setLevel(1);
            onGiftLoaded(owner.giftDetail);
        }
    }
}
