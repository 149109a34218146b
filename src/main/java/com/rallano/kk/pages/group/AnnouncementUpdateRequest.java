/*
 * Handles the server reply to an announcement edit on a GuildAnnouncementPage. When err_code is 0,
 * it writes the editor's trimmed text into the page's groupInfo under "announcement", re-renders
 * the page with setData, shows a toast and closes the page. Any other code shows a failure toast,
 * including the -1 default used when err_code is absent.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AnnouncementUpdateRequest extends ActionRequest {

	final GuildAnnouncementPage page;

	AnnouncementUpdateRequest(GuildAnnouncementPage guildAnnouncementPage, int httpMethod, JSONObject body) {
		super(httpMethod, body);
		this.page = guildAnnouncementPage;
	}
	
	public void onResponse(JSONObject response) {
		JSONObject returnObj = response.optJSONObject("result");
		int errCode = returnObj.optInt("err_code", -1);
		if (errCode == 0) {
			try {
				// groupInfo can be null; in that case nothing is stored, and setData, the toast
				// and the close still run.
				if (page.groupInfo != null)
					page.groupInfo.put("announcement", page.mEditText.getText().toString().trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			page.setData(page.groupInfo);
			Toast.makeText(page.activity, "更新公告成功", Toast.LENGTH_SHORT).show();
			page.hideAnimated(true);
		} else
			Toast.makeText(page.activity, "更新公告失败", Toast.LENGTH_SHORT).show();
	}

	public void onStart() {
		AppUtils.getSecureDir(page.activity);
	}
	
	public void onError(int type, String message) {
		super.onError(type, message);
		Toast.makeText(page.activity, "更新公告失败", Toast.LENGTH_SHORT).show();
	}

	public void onSuccess() {
		super.onSuccess();
		Toast.makeText(page.activity, "更新公告失败", Toast.LENGTH_SHORT).show();
	}
}
