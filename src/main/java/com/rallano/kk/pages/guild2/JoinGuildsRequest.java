/*
 * Handles the reply to the multi-guild follow request sent by TeamRecommendPage. On success it
 * hides that page and posts TEAM_CANCEL_FOLLOW_SUCCESS; otherwise it shows a failure toast.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class JoinGuildsRequest extends ActionRequest {
	
	final TeamRecommendPage page;

	JoinGuildsRequest(TeamRecommendPage p, int id, JSONObject data) {
		super(id, data);
		page = p;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Goes back only when a LoadingDialogPage is on top, so the loading page opened by
		// submitFollow is dismissed and no other page is popped.
		if (page.getPageManager().getTopPage() instanceof LoadingDialogPage)
			page.getActivity().goBack();
	}
	
	@Override
	public void onResponse(JSONObject object) {
		JSONObject jresult = object.optJSONObject("result");
		// A reply with no result object is ignored and shows no message.
		if (jresult == null) {
			return;
		}
		// A missing err_code defaults to -1 and is treated as a failure.
		final int errCode = jresult.optInt("err_code", -1);
		if (errCode == 0) {
			//修改成功
			page.hide();
			EventBus.getInstance().post(EventType.TEAM_CANCEL_FOLLOW_SUCCESS, null);
		} else {
			GongHuiApplication.getInstance().showToast("一键关注失败了噢！");
		}
	}
	
	@Override
	public void onError(int errCode, String errMsg) {
		GongHuiApplication.getInstance().showToast(errMsg);
	}
}
