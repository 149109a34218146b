/*
 * Sends a team-creation action for CreateTeamPage and handles its outcome. When the action starts
 * it pops the top page. A zero err_code stores the new guild on the current user, shows a toast
 * with the guild id and name, posts MESSAGE_CREATE_GUILD_SUCCESS and closes the page; any other
 * code toasts the server's err_msg.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

import org.json.JSONObject;

class CreateGuildRequest extends ActionRequest {
	
	final CreateTeamPage page;
	final UserInfo user;

	CreateGuildRequest(CreateTeamPage p, int type, JSONObject data, UserInfo current) {
		super(type, data);
		page = p;
		user = current;
	}
	
	@Override
	public void onStart() {
		page.getActivity().goBack();
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject o = response.optJSONObject("result");
		int code = o.optInt("err_code");
		// err_code is read from the nested result object, but guild_id and guild_name are read
		// from the top level of the response.
		if (code == 0) {
			user.updateGuildInfo(response.optInt("guild_id"),
					response.optString("guild_name"), 1);
			Toast.makeText(
					page.getActivity(),
					"创建战队成功! 战队ID:" + user.guildId + ", 战队名称:"
							+ user.guildName,
					Toast.LENGTH_LONG).show();
			EventBus.getInstance().post(EventType.MESSAGE_CREATE_GUILD_SUCCESS,
					null);
			page.hideAnimated(true);
		} else {
			String msg = o.optString("err_msg", "未知");
			Toast.makeText(page.getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess() {
		Toast.makeText(page.getActivity(), "网络超时",
				Toast.LENGTH_SHORT).show();
		super.onSuccess();
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Toast.makeText(page.getActivity(), errMsg, Toast.LENGTH_SHORT)
				.show();
		super.onError(errCode, errMsg);
	}
}
