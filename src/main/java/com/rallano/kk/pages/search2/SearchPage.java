/*
 * Searches a keyword as a guild, group or friend, or copies it. showSearchMenu shows a four-option
 * menu whose listener calls back into searchGuild, searchGroup or searchFriend. Each search opens
 * a dialog, builds an action object with a DATA payload and a URL path, and sends a request
 * through ActionManager. That request closes the dialog when it starts and picks the page to show
 * from the reply.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPage {
    public SearchPage() {
    }

    public void showSearchMenu(String keyword, PageActivity activity) {
        OptionButtonPage menu = new OptionButtonPage(activity);
        menu.addOption("搜索战队");
        menu.addOption("搜索群");
        menu.addOption("搜索好友");
        menu.addOption("复制");
        // The listener keeps this page, the keyword and the activity, so the chosen search runs
        // with the same values.
        menu.setSelectListener(new SearchMenuListener(this, keyword, activity));
        menu.show();
    }

    public void searchGuild(String keyword, PageActivity activity) {
        try {
            // The dialog opens before the request is sent, because the request's onStart closes
            // it.
            AppUtils.openDialog(activity, null, new GuildSearchCallback(this));

            JSONObject data = new JSONObject();
            data.put("type", 2);
            data.put("keyword", keyword);

            JSONObject action = new JSONObject();
            action.put("DATA", data);
            action.put("URL", "/guild/search");

            ActionManager.getInstance().send(new GuildSearchRequest(this, 6, action, activity, keyword));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void searchGroup(String keyword, PageActivity activity) {
        try {
            // 打开加载对话框
            AppUtils.openDialog(activity, null, new GroupSearchCallback(this));

            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            data.put("type", 0);

            JSONObject action = new JSONObject();
            action.put("DATA", data);
            action.put("URL", "/ghcm/group.search");

            ActionManager.getInstance().send(new GroupSearchRequest(this, 6, action, activity, keyword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchFriend(String keyword, PageActivity activity) {
        try {
            // 打开加载对话框
            AppUtils.openDialog(activity, null, new FriendSearchCallback(this));

            JSONObject data = new JSONObject();
            // Friend search also sends the current user's id, read at call time, and names the
            // field key_word rather than keyword.
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("key_word", keyword);

            JSONObject action = new JSONObject();
            action.put("DATA", data);
            action.put("URL", "/friend/search");

            ActionManager.getInstance().send(new FriendSearchRequest(this, 6, action, activity, keyword));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
