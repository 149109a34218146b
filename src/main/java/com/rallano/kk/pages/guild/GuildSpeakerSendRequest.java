/*
 * Send request for the guild broadcast. When it starts it goes back in the activity. On a result
 * with err_code 0 it shows a success toast and hides the composing page. Any other err_code shows
 * err_msg in a toast and leaves the page open for another try. A response with no result object
 * does nothing.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class GuildSpeakerSendRequest extends ActionRequest {

	final GuildSpeakerPage page;

	GuildSpeakerSendRequest(GuildSpeakerPage page, int action, JSONObject data) {
		super(action, data);

		this.page = page;
	}

	@Override
	public void onStart() {
		page.getActivity().goBack();
	}

	@Override
	public void onResponse(JSONObject respObj) {
		JSONObject object = respObj.optJSONObject("result");
		if (object != null) {

			int errCode = object.optInt("err_code", -1);
			if (errCode == 0) {

				Toast.makeText(page.getActivity(), "小喇叭发送成功", Toast.LENGTH_SHORT)
						.show();

				// 消息完成，关闭页面
				page.hideAnimated(true);
			} else {

				String errMsg = object.optString("err_msg", "未知");
				Toast.makeText(page.getActivity(), errMsg, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
