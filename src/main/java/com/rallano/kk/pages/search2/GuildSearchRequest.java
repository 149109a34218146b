/*
 * Handles the reply to the guild search sent by SearchPage.searchGuild and closes its loading
 * dialog when the request starts. A zero err_code with an empty list opens GuildSearchPage with a
 * fixed not-found message. A zero err_code with entries opens GuildHomePage for the first entry's
 * guild_id. Any other err_code opens GuildSearchPage with the server's err_msg, and a reply
 * lacking a result object shows nothing.
 */
package com.rallano.kk.pages.search2;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.guild.GuildSearchPage;
import com.rallano.kk.pages.guild2.GuildHomePage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * 战队搜索请求
 */
class GuildSearchRequest extends ActionRequest {
    @Override
    public void onStart() {
        AppUtils.closeDialog(activity);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultObj = response.optJSONObject("result");
        if (resultObj != null) {
            // Testing the empty list first gives the fixed not-found text, because an empty list
            // reaching the next branch would find no element 0 and show err_msg instead.
            if (resultObj.optInt("err_code", -1) == 0
                    && response.optJSONArray("list").length() == 0) {
                // 没搜索到
                GuildSearchPage searchPage = new GuildSearchPage(activity, keyword, "你搜索的战队不存在");
                searchPage.showWithData(null, true);
            } else if (resultObj.optInt("err_code", -1) == 0) {
                // 搜索到了
                JSONObject guildItem = response.optJSONArray("list").optJSONObject(0);
                // If the first entry is not an object, GuildSearchPage opens with err_msg.
                if (guildItem != null) {
                    int guildId = guildItem.optInt("guild_id");
                    GuildHomePage homePage = new GuildHomePage(activity);
                    homePage.showWithData(guildId, true);
                } else {
                    GuildSearchPage searchPage = new GuildSearchPage(activity, keyword, resultObj.optString("err_msg"));
                    searchPage.showWithData(null, true);
                }
            } else {
                // 发生错误
                GuildSearchPage searchPage = new GuildSearchPage(activity, keyword, resultObj.optString("err_msg"));
                searchPage.showWithData(null, true);
            }
        }
    }

    final SearchPage owner;
    final PageActivity activity;
    final String keyword;

    GuildSearchRequest(SearchPage searchPage, int actionId, JSONObject data, PageActivity activity, String keyword) {
        super(actionId, data);
        owner = searchPage;
        this.activity = activity;
        this.keyword = keyword;
    }
}
