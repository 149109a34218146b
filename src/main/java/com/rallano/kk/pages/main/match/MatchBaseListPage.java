/*
 * Base for paged match lists that open as their own pages, with a back button, no right button and
 * rows drawn by MatchListAdapter. Subclasses supply buildRequest. Tapping a row opens its
 * action_url: a link starting with kk goes to the app router, and any other link is turned into an
 * API URL and shown in a web page.
 */
package com.rallano.kk.pages.main.match;

import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.PagedListPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

public class MatchBaseListPage extends PagedListPage {

	public MatchBaseListPage(PageActivity context) {
		super(context);
		initTitleBar();
		initItems();
	}

	private void initTitleBar() {
		setBackVisible(true);
		setRightVisible(false);
	}

	private void initItems() {
		BaseAdapter adapter = (BaseAdapter) getAdapter();
		if (adapter != null) {
			// Any adapter already set is invalidated before it is replaced by a new one over the
			// same items list.
			adapter.notifyDataSetInvalidated();
		}
		setAdapter(new MatchListAdapter(mActivity, getItems()));
	}

	@Override
	protected void onBackClick(View v) {
		super.onBackClick(v);
		setTitleVisible(true);
	}

	@Override
	public void onListItemClick(OverScrollListView listView,
			View itemView, int position, long id) {
		JSONObject object = (JSONObject) listView
				.getItemAtPosition(position);
		if (object != null) {
			String str = object.optString("action_url");
			if (!TextUtils.isEmpty(str)) {
				if (str.startsWith("kk")) {
					GongHuiApplication.getInstance().getRouter().openUrl(mActivity, str);
				} else {
					str = AppUtils.buildApiUrl(str);
					AppUtils.openWebPageNoCacheNoControls(mActivity, str);
				}
			}
		}
	}
}
