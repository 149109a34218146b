/*
 * Lists one user's matches from /match/my, under the mymatch title.
 */
package com.rallano.kk.pages.main.match;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMatchListPage extends MatchBaseListPage {

	private int userId;
	public MyMatchListPage(PageActivity context) {
		super(context);
		setTitle(mActivity.getString(R.string.mymatch));
	}

	@Override
	public void onShow(Object preData) {
		// An Integer preData becomes the user id. Any other value keeps the previous id, which
		// starts at 0.
		if(preData!=null&&preData instanceof Integer){
			this.userId = (Integer) preData;
		}
		super.onShow(preData);
	}

	@Override
	public JSONObject buildRequest(int page, int pageSize) {
		JSONObject paramsObj = new JSONObject();
		JSONObject paramObj = new JSONObject();
		try {
			// Unlike the other match requests, user_id here comes from preData rather than from
			// the current user.
			paramsObj.put("user_id",userId);
			paramsObj.put("page", page);
			paramsObj.put("page_size", pageSize);
			paramObj.put("DATA", paramsObj);
			paramObj.put("URL", "/match/my");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

}
