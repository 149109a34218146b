/*
 * Asks for confirmation before removing a group member, then sends the removal request.
 * showRemoveMemberDialog puts a blacklist checkbox into a question dialog. On confirm, its
 * MemberRemoveCallback reads the box and calls removeMember. removeMember wraps the IDs in a JSON
 * request and hands it to ActionManager through the caller's ActionRequest.
 */
package com.rallano.kk.utils;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.common.QuestionAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组成员工具
 * 
 */
public class GroupMemberUtil {

	/**
	 * 显示踢出群组对话框
	 * 
	 * @param userId 被踢的成员用户id
	 * @param handleUserId 处理人用户id
	 */
	public static void showRemoveMemberDialog(PageActivity context,
			int userId, int handleUserId, int gId, ActionRequest callback) {
		// The root view of this layout must be a CheckBox, or the cast fails.
		CheckBox checkBox = (CheckBox) LinearLayout.inflate(context, R.layout.alert_itme_view,
				null);

		ConfirmCancelListener confirmCancelListener = new MemberRemoveCallback(
				context, userId, handleUserId, gId, checkBox, callback);
		
		QuestionAlertDialog alertDialog = new QuestionAlertDialog(context, confirmCancelListener);
		alertDialog.setContent(checkBox);
		alertDialog.showWithButtons("确定将该成员从群组中移除?", "确定", "取消");
	}

	/**
	 * 踢出群组成员协议
	 * 
	 * @param userId 被踢用户id 
	 * @param handleUserId 处理人用户id
	 */
	public static void removeMember(int userId, int handleUserId, int gId,
			boolean isBlackList, ActionRequest callback) {
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", userId);
			data.put("group_id", gId);
			data.put("handle_user_id", handleUserId);
			// The server receives the blacklist choice as 1 or 0, not as a boolean.
			data.put("add_to_black_list", isBlackList ? 1 : 0);

			JSONObject request = new JSONObject();
			request.put("DATA", data);
			request.put("URL", "/chat/delMem");

			// The request carries the payload under "DATA" and the endpoint under "URL". If
			// building the JSON throws, nothing is sent.
			callback.setData(request);
			ActionManager.getInstance().send(callback);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
