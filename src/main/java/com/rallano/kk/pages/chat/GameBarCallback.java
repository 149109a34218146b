/*
 * Handles the result of a game-bar lookup for ChatPage. It always closes the activity's dialog
 * first. When a JSON result arrives, it opens GameDetailPage for that result's biz_id and reports
 * the button click.
 */
package com.rallano.kk.pages.chat;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * 游戏栏点击后打开游戏详情
 */
class GameBarCallback implements ResultCallback2 {
    final ChatPage chatPage;

    GameBarCallback(ChatPage page) {
        this.chatPage = page;
    }

    @Override
    public void onResult(Object result, int code, boolean flag) {
        openGameBar((JSONObject) result, code, flag);
    }

    public void openGameBar(JSONObject jsonObject, int code, boolean flag) {
        AppUtils.closeDialog(this.chatPage.activity);
        if (jsonObject != null) {
            // optInt yields 0 when biz_id is absent. The incoming code argument is discarded and
            // reused to hold the id.
            code = jsonObject.optInt("biz_id");
            (new GameDetailPage(chatPage.activity)).showWithData(code, true);
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`" + "2``");
        }
    }
}
