/*
 * Share screen where the user picks an external platform from a horizontal header row or a
 * conversation from the inherited list. onShow copies Bundle values into one ShareData and may
 * start a preset platform at once. Row taps, conversation or friend picks and that preset all go
 * through startShare, which asks ShareManager for a handler and passes it the data with this page
 * as listener. On success the page is hidden and the activity finishes when it is the only page;
 * on failure showPage is called for it again.
 */
package com.rallano.kk.pages.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.HorizontalListView;
import com.rallano.kk.pages.contacts.ConversationSelectPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.SelectionCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到，选择好友或群组
 */
@LayoutId(value = R.layout.page_list_horizontal_compat)
public class SharePage extends ConversationSelectPage implements ShareListener, SelectionCallback {
    /**
     * Fields are read only when param is a Bundle. Any other param skips them but still reaches
     * startPresetShare and super.
     */
    @Override
    public void onShow(Object param) {
        if (param instanceof Bundle) {
            Bundle bundle = (Bundle) param;
            shareInfo.setTitle(bundle.getString("title"));
            shareInfo.setText(bundle.getString("text"));
            shareInfo.setImagePath(bundle.getString("image_path"));
            // Enabled depends on image_path alone: an absent or empty path disables it, whatever
            // image_url holds.
            shareInfo.setEnabled(!TextUtils.isEmpty(bundle.getString("image_path")));
            shareInfo.setImageUrl(bundle.getString("image_url"));
            shareInfo.setShareDownloadUrl(bundle.getString("url"));
            shareInfo.setGuildId(bundle.getInt("guild_id"));
            shareInfo.setGiftId(bundle.getLong("gift_id"));
            shareInfo.setGiftType(bundle.getInt("gift_type"));
            shareInfo.setGiftInfoJson(bundle.getString("gift_info_json"));
            // plat_type reads as 0 when absent, not -1, so a Bundle without it still starts a
            // share with type 0.
            platType = bundle.getInt("plat_type");
            // 一些扩展
            if (bundle.containsKey("biz_type"))
                shareInfo.put("biz_type", bundle.getInt("biz_type"));
            if (bundle.containsKey("live_id")) {
                shareInfo.setLiveId(bundle.getInt("live_id"));
            }
            if (bundle.containsKey("play_id")) {
                shareInfo.setPlayId(bundle.getLong("play_id"));
            }
            // Topic settings are kept outside ShareData and are passed separately to
            // createShareHandler.
            isTopic = bundle.getBoolean("isTopic", false);
            topicId = bundle.getLong("topic_id", 0);

            // An unparsable biz_json is printed and ignored, leaving any earlier data in place.
            if (bundle.containsKey("biz_json")) {
                String bizJson = bundle.getString("biz_json");
                try {
                    JSONObject tempJson = new JSONObject(bizJson);
                    shareInfo.setData(tempJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Defaults to true when the Bundle lacks the key, while the field itself starts false.
            // addHeaderViews picks its item list from this value.
            supportExternalShare = bundle.getBoolean("support_external_share", true);
        }
        // Runs before super.onShow, so a preset platform starts sharing right away.
        startPresetShare();
        super.onShow(param);
    }

    private void startPresetShare() {
        // -1 is the field's initial value and means no preset platform.
        if (platType != -1) {
            startShare(platType);
        }
    }

    public SharePage(PageActivity context) {
        super(context);
        setTitle("分享");
        setCallback(this);
    }

    // 供列表点击监听调用
    static void performShare(SharePage sharePage, int platType) {
        sharePage.startShare(platType);
    }

    /**
     * 增加分享到外部渠道的选择头部
     */
    @Override
    protected void addHeaderViews() {
        View header = View.inflate(activity, R.layout.page_share_list_header, null);
        // 分享项目
        HorizontalListView shareList = (HorizontalListView) header.findViewById(R.id.horizontal_list);
        List shareItems;
        if (supportExternalShare)
            shareItems = ShareManager.getInstance().getAllItems();
        else
            shareItems = ShareManager.getInstance().getDefaultItems();
        shareList.setAdapter(new ShareItemAdapter(activity, shareItems));
        shareList.setOnItemClickListener(new ShareItemClickListener(this));
        getListView().addHeaderView(header);
    }

    private void startShare(int platType) {
        // 创建发送对象
        shareDelegate = ShareManager.getInstance().createShareHandler(
                activity, platType, isTopic, topicId);
        // When ShareManager returns no handler, nothing is shared. Because the field has already
        // been overwritten, later activity results are no longer forwarded.
        if (shareDelegate != null) {
            shareDelegate.share(shareInfo, this);
        }
    }

    public void onShareComplete(ShareData shareData) {
        getPageManager().showPage(this, false, true);
        hideAnimated(true);
        // 分享完毕后，不回退页面直接关掉。
        if (getPageManager().getPageDepth() <= 1) {
            activity.finish();
        }
    }

    public void onShareFailed(ShareData shareData) {

        getPageManager().showPage(this, true, true);
    }

    @Override
    public void onConversationSelected(JSONObject conversation) {
        // 注意完成分享到群聊
        shareInfo.put("group_info", conversation);
        // Both conversation paths share with platform type 3 and differ only in the ShareData key
        // they set.
        startShare(3);
    }

    @Override
    public void onConversationsSelected(List selectedConversations) {
        // Only the first selected entry is shared, and it is read as a FriendItem.
        FriendItem obj = (FriendItem) selectedConversations.get(0);
        shareInfo.put("friend_sort_model", obj);
        startShare(3);
    }

    @Override
    public void onCancelled() {
        // On cancel the activity finishes when this is the only page; otherwise only this page
        // hides.
        if (getPageManager().getPageDepth() <= 1) {
            activity.finish();
        } else {
            hideAnimated(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the handler created by the most recent startShare.
        if (shareDelegate != null)
            shareDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(Object data) {
        onShareComplete((ShareData) data);
    }

    @Override
    public void onFailure(Object data) {
        onShareFailed((ShareData) data);
    }

    /**
     * One ShareData serves the whole page: onShow fills it and conversation picks add to it before
     * each share.
     */
    private ShareData shareInfo = new ShareData();
    private boolean supportExternalShare = false;
    private boolean isTopic = false;
    private long topicId = 0;
    private int platType = -1;
    private ShareHandler shareDelegate;
}
