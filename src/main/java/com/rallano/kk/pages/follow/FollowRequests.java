package com.rallano.kk.pages.follow;

import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.comment.TopicService;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the game bar pages: bar detail, follow or unfollow with the notice settings, and
 * the bar admin application.
 */
final class FollowRequests {

    private FollowRequests() {
    }

    /**
     * The callback receives the bar detail as a JSONObject; cancelled is true when it failed.
     */
    static void loadGuildState(int gameId, ResultCallback2 callback) {
        TopicService.getInstance().loadGameBarDetail(gameId, callback);
    }

    /**
     * Following sends the four notice settings along (in FollowOptionPage's order); unfollowing
     * ignores them. A loading dialog stays up until the reply arrives.
     */
    static void followGame(PageActivity activity, int gameId, boolean follow, boolean receiveNotice,
            boolean allowPost, boolean allowReply, boolean allowDMLink, ResultCallback2 callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("game_id", gameId);
            if (follow) {
                data.put("rec_ka_msg", receiveNotice ? 1 : 0);
                data.put("rec_open_test_msg", allowPost ? 1 : 0);
                data.put("rec_open_download_msg", allowReply ? 1 : 0);
                data.put("rec_classic_topic_msg", allowDMLink ? 1 : 0);
            }
            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", follow ? "/game/follow" : "/game/unfollow");
            AppUtils.openDialog(activity, null);
            ActionManager.getInstance().send(new FollowGameRequest(activity, request, callback));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void showTip(PageActivity activity, CharSequence text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    static void submitAdminApply(PageActivity activity, int barId, String reason) {
        int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        TopicService.getInstance().applyBarOwner(userId, barId, reason, new ApplyCallback(activity));
    }

    /**
     * err_code 0 is a success; any other reply, an error or a timeout reports cancelled.
     */
    static final class FollowGameRequest extends ActionRequest {

        final PageActivity activity;
        final ResultCallback2 callback;

        FollowGameRequest(PageActivity activity, JSONObject data, ResultCallback2 callback) {
            super(6, data);
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onResponse(JSONObject response) {
            AppUtils.closeDialog(activity);
            JSONObject result = response.optJSONObject("result");
            int errCode = result == null ? -1 : result.optInt("err_code", -1);
            if (errCode != 0) {
                String msg = result == null ? "服务器错误" : result.optString("err_msg", "服务器错误");
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
            callback.onResult(response, errCode, errCode != 0);
        }

        @Override
        public void onSuccess() {
            AppUtils.closeDialog(activity);
            callback.onResult(null, -1, true);
            super.onSuccess();
        }

        @Override
        public void onError(int error, String msg) {
            AppUtils.closeDialog(activity);
            Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            callback.onResult(null, error, true);
            super.onError(error, msg);
        }
    }

    /**
     * Shows the outcome of an admin application; on success the apply page closes.
     */
    static final class ApplyCallback implements ResultCallback2 {

        final PageActivity activity;

        ApplyCallback(PageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object data, int code, boolean failed) {
            if (failed) {
                Toast.makeText(activity, (String) data, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "申请已提交，请等待审核", Toast.LENGTH_SHORT).show();
                activity.goBack();
            }
        }
    }
}
