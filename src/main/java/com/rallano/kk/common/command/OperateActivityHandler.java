/*
 * Serves the "activity" bridge commands for operating activities: setting a reminder, sharing, and
 * updating comments on the activity detail page. Reminder and share requests call
 * AppUtils.openPage and load the topic detail through TopicService, with callbacks that receive
 * this handler and the page context. The package-private methods build the reminder page or share
 * page from activity data. The comment commands work only while an OperateActivityDetailPage is
 * current.
 */
package com.rallano.kk.common.command;

import android.content.Intent;
import android.os.Bundle;

import com.rallano.kk.R;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.common.reminder.ReminderBuilder;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.jsbridge.JsBridgeHandler;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.operate.detail.ReminderSettingPage;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动相关接口
 *
 */
@Named(value = "activity")
public class OperateActivityHandler extends JsBridgeHandler {

    /**
     * Set reminder for an timed activity.
     *
     * @param operateId  operating activity ID
     * @param senderRole senderRole
     */
    @MethodTags(values = "remind")
    public void setReminder(PageContextProvider provider, @ParamValue(name = "id") long operateId,
                            @ParamValue(name = "sid") int senderRole) {
        // Ids of 0 or below are rejected before any page is opened or any request is sent.
        if (operateId <= 0L)
            throw new IllegalArgumentException("Argument 'id' invalid: " + operateId);
        PageActivity pageContext = provider.getPageContext();
        AppUtils.openPage(pageContext, "");
        // The topic detail arrives asynchronously in ReminderSettingCallback, which holds this
        // handler and the page context.
        TopicService.getInstance().loadTopicDetail(operateId, senderRole,
                new ReminderSettingCallback(this, pageContext));
    }

    final void startReminderSettingPage(PageActivity activity, OperateActivityInfo info) {
        Bundle data = new Bundle();
        data.putParcelable("info", info);
        // The info Bundle is wrapped in a FloatWindowService intent with REQUEST_REMINDER, and the
        // reminder carries that intent together with FLAG_START_SERVICE.
        Intent intent = FloatWindowService.buildIntent(activity,
                FloatWindowService.class, null, FloatWindowService.REQUEST_REMINDER,
                data, null);
        ReminderItem reminder = new ReminderBuilder()
                .addFlag(4096)
                .addFlag(ReminderItem.FLAG_START_SERVICE)
                .setModifiedTime(System.currentTimeMillis())
                .setRemindTime(info.startTime)
                .setTitle(info.title)
                .setSummary("")
                .setVisible(true)
                .setIntent(intent)
                .build();
        // For info.id 42 the stat key is "activity_remind`42``". It reaches ReminderSettingPage
        // beside the reminder in the args Bundle.
        String statKey = String.format("activity_remind`%d``", info.id);
        // start ReminderSettingPage
        Bundle args = new Bundle();
        args.putParcelable("reminder", reminder);
        args.putString("stat_key", statKey);
        activity.showPage(ReminderSettingPage.class, true, args);
    }

    @MethodTags(values = "share")
    public void shareOperateActivity(PageContextProvider provider,
                                     @ParamValue(name = "id") long activityId,
                                     @ParamValue(name = "sid") int senderRole,
                                     @ParamValue(name = "title") String title,
                                     @ParamValue(name = "summary") String summary,
                                     @ParamValue(name = "image") String image) {
        if (activityId <= 0L)
            throw new IllegalArgumentException("Argument 'id' invalid: " + activityId);
        // A senderRole of 0 falls back to the CAMPAIGN role code before either path uses it.
        if (senderRole == 0) {
            senderRole = SenderRole.CAMPAIGN.getCode();
        }
        PageActivity pageContext = provider.getPageContext();
        // If any of title, summary or image is null, the detail is fetched and
        // ShareOperateCallback receives the id and the given values. The share page opens at once
        // only when all three are present.
        if (title == null || summary == null || image == null) {
            AppUtils.openPage(pageContext, "");
            ShareOperateCallback callback = new ShareOperateCallback(this, pageContext,
                    activityId, title, summary, image);
            TopicService.getInstance().loadTopicDetail(activityId, senderRole,
                    callback);
        } else {
            innerShareOperateActivity(pageContext, activityId, title, summary, image);
        }
    }

    final void innerShareOperateActivity(PageActivity activity, long activityId,
                                         String title, String summary, String image) {
        // params carries only biz_id. A JSONException is logged, and the share still opens with
        // whatever params holds.
        JSONObject params = new JSONObject();
        try {
            params.put("biz_id", activityId);
        } catch (JSONException e) {
            Logger.warn("JSONException: " + e.getMessage());
        }
        // For activity id 42 the key is "share_msg`activities`42`". It goes with the resource
        // title, type 9, params and the three texts to a share page opened over the current page.
        String key = String.format("share_msg`activities`%d`", activityId);
        AppUtils.openSharePage(activity, activity.getPageManager().getCurrentPage(),
                activity.getString(R.string.opactivity_share_title),
                9, params, title, summary, image, key);
    }

    /**
     * 刷新评论列表
     */
    @MethodTags
    public void refreshComment(PageContextProvider provider) throws IllegalAccessException {
        // The page is resolved at call time, so a call made while another page is on top throws
        // instead of reloading comments.
        AnimatedPage page = provider.getPageContext().getPageManager().getCurrentPage();
        if (!(page instanceof OperateActivityDetailPage)) {
            throw new IllegalAccessException("This is not OperateActivityDetailPage, method " +
                    "'refreshComment' is unavailable");
        }
        ((OperateActivityDetailPage) page).loadComments();
    }

    /**
     * 通知评论对象置顶和置精
     */
    @MethodTags(values = "setStatus")
    public void notifyPrivilege(PageContextProvider provider, @ParamValue(name = "id") long id,
                                @ParamValue(name = "is_top") int isTop,
                                @ParamValue(name = "is_highlight") int isHighlight,
                                @ParamValue(name = "privilege_flag") long flag)
            throws IllegalAccessException {
        // Uses the same current-page guard as refreshComment. The int flags become booleans by
        // sign, so isTop 1 gives true while 0 or -1 give false, and flag passes through unchanged.
        AnimatedPage page = provider.getPageContext().getPageManager().getCurrentPage();
        if (!(page instanceof OperateActivityDetailPage)) {
            throw new IllegalAccessException("This is not OperateActivityDetailPage, method " +
                    "'refreshComment' is unavailable");
        }
        ((OperateActivityDetailPage) page).onOwnerStatusChanged(id, isTop > 0, isHighlight > 0, flag);
    }
}
