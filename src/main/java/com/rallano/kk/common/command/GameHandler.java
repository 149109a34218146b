/*
 * Serves the "game" bridge commands for launching, following and unfollowing games, checking
 * installed packages and posting a rank list into a chat. The package check is handed to
 * TaskRunner as a PackageCheckTask carrying this handler, the package names, the provider and the
 * AppWebView. postRankList builds a ChatMessage from its JSON data, sends it through
 * ChatMessageManager and then posts the same message on EventBus.
 */
package com.rallano.kk.common.command;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.PageContextProvider;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.jsbridge.JsBridgeHandler;
import com.rallano.kk.lib.d.annotation.MethodTags;
import com.rallano.kk.lib.d.annotation.Named;
import com.rallano.kk.lib.d.annotation.ParamValue;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.miuihelp.MiuiPermissionGuide;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import org.json.JSONObject;

@Named(value = "game")
public class GameHandler extends JsBridgeHandler {


    @MethodTags(values = "launch")
    public void launchGame(PageContextProvider provider,
                           @ParamValue(name = "pkg") String info) {
        PageActivity pageContext = provider.getPageContext();
        // The MIUI permission guide is checked first. The float-window check runs only when the
        // guide returns false, and on that path the float window for the package is shown before
        // the app is launched.
        if (!MiuiPermissionGuide.showGuideDialogIfNeeded(pageContext, provider.getPageContext()
                .getPageManager().getCurrentPage(), true)) {
            // 判断悬浮框权限
            if (!AppUtils.checkFloatWindowPermission(provider.getPageContext())) {
                // show float window for the game
                FloatWindowManager.showWindowFor(pageContext, info);
                CommonUtils.launchApp(pageContext, info);
            }
        }
    }

    /**
     * 下载游戏
     */
    @MethodTags(values = "download")
    public void downloadGame(PageContextProvider provider,
                             @ParamValue(name = "pkg") String info) throws IllegalAccessException {
        throw new IllegalAccessException("method not implement");
    }

    /**
     * 关注一款游戏
     */
    @MethodTags(values = "follow")
    public void followGame(PageContextProvider provider,
                           @ParamValue(name = "id") long id) {
        // Follow and unfollow share AppUtils.followGame and differ only in the third argument, 0
        // here and 1 for unfollow.
        AppUtils.followGame(provider.getPageContext(), id,
                0, null);
    }

    /**
     * 取消关注游戏
     */
    @MethodTags(values = "unfollow")
    public void unfollowGame(PageContextProvider provider,
                             @ParamValue(name = "id") long id) {
        AppUtils.followGame(provider.getPageContext(), id,
                1, null);
    }

    /**
     * 检查给定的app是否安装，如有多个，逗号分隔开
     */

    @MethodTags(values = "checkPackage")
    public void checkPackageInstalled(PageContextProvider provider,
                                      @ParamValue(name = "pkgs") String pkg) {
        // Both checks throw before any work starts: one for a null list, and one for a provider
        // that is not an AppWebView, since the task is given the provider as its view.
        if (pkg == null) {
            throw new IllegalArgumentException("Argument 'pkg' is null");
        }
        if (!(provider instanceof AppWebView)) {
            throw new IllegalArgumentException("Argument 'view' is not an AppWebView");
        }
        AppWebView view = (AppWebView) provider;
        // Names are comma separated, so "a,b" gives two. Input made only of commas, such as ",,",
        // splits to an empty array and only logs a warning, while an empty string still yields one
        // empty name.
        String[] pkgs = pkg.split(",");
        if (null != pkgs && pkgs.length > 0) {
            TaskRunner.execute(new PackageCheckTask(this, pkgs, provider, view));
        } else {
            Logger.warn("No package name found.");
        }
    }

    /**
     * 把给定数据作为聊天消息发送给目标会话
     */
    @MethodTags(values = "postRankList")
    public void postRankList(PageContextProvider provider,
                             @ParamValue(name = "data") String data) {
        // Null data does nothing. Any exception while parsing or sending, such as malformed JSON,
        // only prints a stack trace.
        if (data != null) {
            try {
                // category and target_id form the conversation key, and missing values read as 0.
                // The sender is the current user's id, and the whole data string is passed as the
                // record with type 11.
                JSONObject jb = new JSONObject(data);
                int category = jb.optInt("category");
                int targetId = jb.optInt("target_id");
                ChatMessage chatMessage = ChatMessage.fromRecord(
                        KeyPair.of(category, targetId),
                        GongHuiApplication.getInstance().getCurrentUser().userId,
                        data, 11);
                ChatMessageManager.getInstance().sendMessage(chatMessage,
                        jb.optString("target_name"),
                        jb.optString("target_avatar_url"), false);
                EventBus.getInstance().post(EventType.SEND_CHAT_MESSAGE_FROM_PLACES_OTHER_THAN_CHAT_PAGE,
                        chatMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
