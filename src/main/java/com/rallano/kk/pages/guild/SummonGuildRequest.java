/*
 * Action request sent for CallTogetherPage. When it starts, it goes back one step; a response with
 * err_code 0 confirms with a toast and hides the page, and any other code shows err_msg or a
 * fallback text.
 */
package com.rallano.kk.pages.guild;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class SummonGuildRequest extends ActionRequest {
	
	SummonGuildRequest(CallTogetherPage callTogetherPage, int type, JSONObject data) {
		super(type, data);
		this.page = callTogetherPage;
	}

	final CallTogetherPage page;

	@Override
	public void onStart() {
		// Goes back whatever page is on top, unlike GuildSearchRequest, which only leaves a
		// LoadingDialogPage.
		page.getActivity().goBack();
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if(result == null) {
			//操作失败
		} else {
			if(result.optInt("err_code", -1) == 0) {//操作成功
				Toast.makeText(page.getActivity(), "召集令发送成功", Toast.LENGTH_SHORT).show();
				page.hideAnimated(true);
			} else {//操作失败
				Toast.makeText(page.getActivity(), result.optString("err_msg", "未知"), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
