/*
 * Routes a click on a chat bubble to the page or action that matches its content. A tag holding an
 * operating activity item opens that activity's detail page directly. Otherwise the tag is the
 * adapter position, and the message's numeric type selects a branch that reads fields from its
 * contentJson. App launch and download choices go through a question dialog backed by
 * LaunchAppCallback or DownloadGameCallback, and the zone picker hands its result to
 * FriendSelectCallback. Types without a case do nothing.
 */
package com.rallano.kk.pages.chat;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.account.model.AccountMultipleItem;
import com.rallano.kk.pages.account.model.AccountSingleItem;
import com.rallano.kk.pages.chat.bubble.ChatItem;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.friendfinder.choosezone.ChooseZonePage;
import com.rallano.kk.pages.group.MemberInfoPage;
import com.rallano.kk.pages.guild2.GuildHomePage;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.utils.AppUtils;

class MessageItemClickListener implements View.OnClickListener {
    final ChatPage page;

    MessageItemClickListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Both operating activity item kinds pass the same (topicId, sponsorId) pair to the detail
        // page and return before any position lookup.
        if (view.getTag() instanceof AccountMultipleItem) {
            AccountMultipleItem operateActItem = (AccountMultipleItem) view.getTag();
            OperateActivityDetailPage detailPage = new OperateActivityDetailPage(page.activity);
            detailPage.showWithData(new Pair<Long, Integer>(operateActItem.topicId, operateActItem.sponsorId), true);
            return;
        } else if (view.getTag() instanceof AccountSingleItem) {
            AccountSingleItem operateActItem = (AccountSingleItem) view.getTag();
            OperateActivityDetailPage detailPage = new OperateActivityDetailPage(page.activity);
            detailPage.showWithData(new Pair<Long, Integer>(operateActItem.topicId, operateActItem.sponsorId), true);
            return;
        }

        // Any other tag must be an Integer position; a null or different tag throws here.
        int position = (Integer) view.getTag();
        ChatItem chatItem = (ChatItem) page.chatAdapter.getItem(position);
        ChatMessage message = chatItem.getMessage();

        // Most branches read contentJson directly; only case 21 checks it for null.
        switch (message.getType()) {
            case 6:
                page.activity.showPage(GuildHomePage.class, true,
                        message.contentJson.optInt("guild_id"));
                break;
            case 7:
                final PackageManager packageManager = page.activity.getPackageManager();
                String packageName = message.contentJson
                        .optString("package_name");
                PackageInfo packageInfo = null;
                // getPackageInfo throws NameNotFoundException for an app that is not installed,
                // which leaves packageInfo null and leads to the download dialog.
                try {
                    packageInfo = packageManager.getPackageInfo(packageName,
                            0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (packageInfo != null) {
                    showLaunchConfirm(packageManager, packageName, packageInfo);
                } else {
                    showDownloadConfirm(message);
                }
                break;
            case 8: {
                page.openGiftMessage(message);
                break;
            }
            case 9: {
                // A missing biz_id gives -1 and the click does nothing; a missing or zero
                // act_author_id falls back to the campaign role's code.
                long activityId = JsonUtils.getLong(message.contentJson, "biz_id", -1L);
                int sponsorId = message.contentJson.optInt(
                        "act_author_id", 0);
                if (sponsorId == 0) {
                    sponsorId = SenderRole.CAMPAIGN.getCode();
                }
                if (activityId >= 0) {
                    page.activity.showPage(OperateActivityDetailPage.class, true,
                            Pair.create(activityId, sponsorId));
                }
                break;
            }
            case 10: {
                Bundle data = new Bundle();
                data.putString("url", message.contentJson.optString("url"));
                data.putBoolean("use_cache", false);
                new WebBrowserPage(page.activity).showWithData(data, true);
                break;
            }
            case 11: {
                StringBuilder builder = new StringBuilder(message.contentJson.optString("game_url"));
                // Parameters join with "?" when the URL has none, else with "&": "h/g" becomes
                // "h/g?category=..." and "h/g?a=1" becomes "h/g?a=1&category=...". Both group_id
                // and target_id carry the chat target's second value.
                int pos = builder.lastIndexOf("?");
                if (pos == -1) {
                    builder.append('?');
                } else {
                    builder.append('&');
                }
                builder.append("category=")
                        .append(page.chatTarget.first)
                        .append("&group_id=").append(page.chatTarget.second)
                        .append("&target_id=").append(page.chatTarget.second)
                        .append("&uid=").append(page.currentUser.userId)
                        .append("&target_name=").append(page.groupName)
                        .append("&target_avatar_url=").append(page.logoUrl);
                Bundle data = new Bundle();
                data.putString("url", builder.toString());
                data.putBoolean("use_cache", false);
                // This game page opens without cache, navigation controls or a share button.
                data.putBoolean("show_controls", false);
                data.putBoolean("show_share", false);
                new WebBrowserPage(page.activity).showWithData(data, true);
                break;
            }
            case 12: {
                int games = message.contentJson.optInt("game_id");
                String gameName = message.contentJson.optString("game_name");
                ChooseZonePage chooseZonePage = new ChooseZonePage(page.activity);
                // The chosen search state comes back through FriendSelectCallback, which opens the
                // friend finder results.
                chooseZonePage.setSelectionListener(new FriendSelectCallback(this));
                chooseZonePage.showWithData(Pair.create(games, gameName), true);
                // The report is a backtick-separated event string carrying the game id.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_message`zwb`" + games + "`");
                break;
            }
            case 13: {
                // Case 13 opens the personal member page for user_id, while case 18 opens the
                // group member page for the sender's uid within this chat target.
                new com.rallano.kk.pages.personal.MemberInfoPage(page.activity).showWithData(message.contentJson
                        .optInt("user_id"), true);
                break;
            }
            case 18:
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_new_member```");
                new MemberInfoPage(page.activity).showWithData(
                        new Pair<Integer, Integer>(message.uid, page.chatTarget.second), true);
                break;
            case 20: {
                // match_url is turned into a full address by AppUtils.buildApiUrl before it is
                // opened without cache or controls.
                String matchUrl = AppUtils.buildApiUrl(message.contentJson
                        .optString("match_url"));
                AppUtils.openWebPageNoCacheNoControls(page.activity, matchUrl);
                break;
            }
            case 21: {
                if (message.contentJson != null) {
                    // The room id defaults to 0 when room_id is absent, and that value is still
                    // passed to the joiner.
                    ChatRoomJoiner.joinOrWarn(page.activity, message.contentJson.optInt("room_id"));
                }
                break;
            }
            case 22: {
                Logger.verbose("jump to live page jsonContent: " + message.contentJson.toString());
                // optInt gives 0 when live_id is missing, and that value is still passed on.
                int liveId = message.contentJson.optInt("live_id");
                AppUtils.openLiveRoom(liveId);
                break;
            }
            case 23: {
                Logger.verbose("jump to play detail page url:" + message.contentJson.optString("url"));
                String url = message.contentJson.optString("url");
                String title = message.contentJson.optString("title");
                long talkId = message.contentJson.optLong("play_id");
                AppUtils.openTopicComments(page.activity, url, title, talkId);
                break;
            }
        }
    }

    /**
     * Asks before opening the download link; the confirm action lives in DownloadGameCallback.
     */
    private void showDownloadConfirm(ChatMessage message) {
        DownloadGameCallback callback = new DownloadGameCallback(this, message);
        QuestionAlertDialog alertDialog = new QuestionAlertDialog(page.activity, callback);
        alertDialog.setAlertText("未安装此游戏，马上下载安装?");
        alertDialog.show();
    }

    /**
     * The dialog names the app by the label from its applicationInfo, in square brackets;
     * confirming starts it through LaunchAppCallback.
     */
    private void showLaunchConfirm(PackageManager packageManager, String packageName, PackageInfo packageInfo) {
        ConfirmCancelListener callback = new LaunchAppCallback(this, packageManager, packageName);
        QuestionAlertDialog alertDialog = new QuestionAlertDialog(page.activity, callback);
        alertDialog.setAlertText("马上启动["
                + packageManager.getApplicationLabel(packageInfo.applicationInfo)
                + "]?");
        alertDialog.show();
    }
}
