/*
 * One filtered tab of the match home page. It lists matches from /match/list for the current user,
 * using the type given at construction. Row taps are reported and then opened the same way
 * MatchBaseListPage opens them. Each refresh is passed on to a DataCallback, which MatchHomePage
 * sets to its CompetitionAdController.
 */
package com.rallano.kk.pages.main.match;

import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.DataCallback;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.ListPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchListPage extends ListPage {

	public MatchListPage(PageActivity context, int type) {
		super(context);
		// The field initializer for type runs after super(context) returns and before this
		// assignment, so the constructor argument is the value that remains.
		this.type = type;
		setTitleVisible(false);
		setListAdapter(new MatchListAdapter(mActivity, getItems()));
	}

	private int type = 0;
	private DataCallback listener = null;

	@Override
	public JSONObject buildRequest(int page, int pageSize) {
		JSONObject object = new JSONObject();
		JSONObject request = new JSONObject();
		try {
			object.put("page", page);
			object.put("page_size", pageSize);
			object.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			object.put("type", this.type);
			// The request wraps the parameters under DATA and puts the endpoint path under URL.
			request.put("DATA", object);
			request.put("URL", "/match/list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	@Override
	public void onItemClick(OverScrollListView listView,
			View itemView, int position, long id) {
		JSONObject object = (JSONObject) listView
				.getItemAtPosition(position);
		if (object != null) {
			String str = object.optString("action_url");
			long matchId = object.optLong("id");
			// Reported for every tapped row, even one with no action_url.
			GongHuiApplication
					.getInstance()
					.getDbHelper()
					.reportQuietly("match_list_click`" + matchId
							+ "``");
			if (!TextUtils.isEmpty(str)) {
				if (str.startsWith("kk")) {
					GongHuiApplication.getInstance().getRouter().openUrl(mActivity, str);
				}else{
					str = AppUtils.buildApiUrl(str);
					AppUtils.openWebPageNoCacheNoControls(mActivity, str);
				}
			}
		}

	}

	@Override
	protected void onRefresh(OverScrollListView listView,
			Object data) {
		super.onRefresh(listView, data);
		if (listener != null) {
			// This is how a list refresh triggers CompetitionAdController.loadAds(false).
			listener.onSuccess(data);
		}
	}

	public void setListener(DataCallback listener) {
		this.listener = listener;
	}
}
