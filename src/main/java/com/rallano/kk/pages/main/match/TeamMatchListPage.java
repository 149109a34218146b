/*
 * Lists one team's match history from /match/team.matchhis, with the same title as the match tab.
 */
package com.rallano.kk.pages.main.match;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMatchListPage extends MatchBaseListPage {

	private int teamId;

	public TeamMatchListPage(PageActivity context) {
		super(context);
		setTitle(mActivity.getString(R.string.bottom_bar_btn3));
	}

	@Override
	public void onShow(Object preData) {
		// The team id comes from an Integer preData. Any other value keeps the previous id, which
		// is 0 until first set.
		if (preData != null && preData instanceof Integer) {
			this.teamId = (Integer) preData;
		}
		super.onShow(preData);
	}

	@Override
	public JSONObject buildRequest(int page, int pageSize) {
		JSONObject paramsObj = new JSONObject();
		JSONObject paramObj = new JSONObject();
		try {
			// Sends the team id from preData and the current user's id along with the paging
			// values.
			paramsObj.put("team_id", teamId);
			paramsObj.put("page", page);
			paramsObj.put("page_size", pageSize);
			paramsObj.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			paramObj.put("DATA", paramsObj);
			paramObj.put("URL", "/match/team.matchhis");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
}
