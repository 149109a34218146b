/*
 * Fills GuildMemberSelectPage's member list from the member list response. It then switches the
 * page between its error view and normal state, depending on whether any members are held.
 */
package com.rallano.kk.pages.guild2;

import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

class GuildMemberListCallback extends ActionRequest {
	final GuildMemberSelectPage page;

	GuildMemberListCallback(GuildMemberSelectPage page, int actionType, JSONObject body) {
		super(actionType, body);
		this.page = page;
	}
	@Override
	public void onStart() {
		page.showStatus(LoadState.NONE, null);
		// Clears the page's handle to this request as soon as it starts.
		page.memberRequest = null;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject result = response.optJSONObject("result");
		if (result == null) {
			return;
		}

		if (result.optInt("err_code", -1) != 0) {
			// A server error keeps the previous members and only shows the message, using a
			// default text when err_msg is absent.
			Toast.makeText(page.getActivity(), result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
			updateEmptyState();
			return;
		}

		JSONArray list = response.optJSONArray("list");
		if (list != null) {
			if (page.members == null) {
				page.members = new ArrayList();
			}
			// The list is cleared and refilled only when the response contains a list, so a
			// response without one leaves the old members in place.
			page.members.clear();

			for (int i = 0; i < list.length(); i++) {
				JSONObject obj = list.optJSONObject(i);
				page.members.add(obj);

				// 把自己的管理权更新到member.
				if (obj.optInt("user_id") == page.guildUser.userId) {
					// Only a nonzero privilege is copied, so a zero or missing value never
					// overwrites the current user's guildPrivilege.
					if (obj.optInt("guild_privilege", 0) != 0) {
						page.guildUser.guildPrivilege = obj.optInt(
								"guild_privilege", 0);
					}
				}
			}
			
			page.memberAdapter.notifyDataSetChanged();
		}
		
		updateEmptyState();
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		updateEmptyState();
	}
	@Override
	public void onSuccess() {
		updateEmptyState();
	}
	
	private void updateEmptyState() {
		// Shows the error view whenever no members are held, for example after a failed first
		// load, and the normal state otherwise.
		if (page.members.size() == 0) {
			page.showStatus(LoadState.ERROR_VIEW, null);
		} else {
			page.showStatus(LoadState.NONE, null);
		}
	}

}
