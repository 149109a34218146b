/*
 * A pull-to-refresh list of the share area's files that loads 20 items at a time. A refresh asks
 * for page 1, and pulling past the end asks for the page after the last one loaded.
 * ShareAreaLoadCallback fills the adapter and moves pageNo forward. Tapping an item closes the
 * page and returns that item as its result.
 */
package com.rallano.kk.pages.giftpack2;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollListPage;
import com.rallano.kk.pages.attachment.ShareApi;
import com.rallano.kk.pages.attachment.ShareItem;

public class ShareAreaPage extends OverScrollListPage {

	/**
	 * The last page loaded. The load callback changes it, and a refresh resets it to 1.
	 */
	int pageNo = 1;
	private int areaId;

	ShareAreaAdapter adapter;

	public ShareAreaPage(PageActivity activity) {
		super(activity);

		setTitle(R.string.guild_share_place);
		setRightVisible(false);

		showPullToRefreshHeader();
		showPullToLoadMoreFooter();

		getListView().setDivider(
				this.activity.getResources().getDrawable(R.drawable.list_divider));
	}

	@Override
	public void setData(Object o) {
		super.setData(o);

		// An Integer argument picks the area, and anything else falls back to the current user's
		// guild id.
		if (null != o && o instanceof Integer) {
			areaId = (Integer) o;
		} else {
			areaId = GongHuiApplication.getInstance().getCurrentUser().guildId;
		}

		// The adapter is built here and not in the constructor, because areaId has to be known
		// before the first load.
		initViews();
	}

	private void initViews() {

		adapter = new ShareAreaAdapter(this);
		setListAdapter(adapter);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Starts the first refresh straight away, which leads to onDataLoaded asking for page 1.
		startRefresh(null);
	}

	@Override
	protected void onDataLoaded(OverScrollListView listView, Object data) {
		super.onDataLoaded(listView, data);

		// Resetting the page number here means a refresh always starts again from the first page.
		pageNo = 1;
		requestShareAreas(areaId, 1);
	}

	@Override
	protected void onLoadMore(OverScrollListView listView) {
		super.onLoadMore(listView);

		// Asks for the page after the last one that loaded successfully.
		requestShareAreas(areaId, pageNo + 1);
	}

	private void requestShareAreas(int areaId, int pageNo) {

		// The page size of 20 matches the full-page check that ShareAreaLoadCallback uses to
		// enable load-more.
		ShareApi.getInstance().loadList(areaId, pageNo, 20,
				new ShareAreaLoadCallback(this, pageNo));
	}

	@Override
	protected void onListItemClick(OverScrollListView listView, View v,
			int position, long id) {
		super.onListItemClick(listView, v, position, id);

		ShareItem item = (ShareItem) (listView.getItemAtPosition(position));
		if (null != item) {
			// The page is hidden before the chosen item is set as its result.
			hideAnimated(true);
			setResult(item);
		}
	}
}
