/*
 * Shows paged search results for the type, keyword, guild id and optional item callback read from
 * the Bundle given to onShow. It sets up a pull-to-refresh list whose refresh and load-more
 * listeners receive this page. loadResults sends one page request through a SearchRequestBuilder
 * that is created once, with this page as its listener. onResult appends the returned items to the
 * shared results list, advances pageIndex and enables load-more only while fewer items than
 * total_count are held. Tapping an item either passes it to the callback or opens a page chosen by
 * search type.
 */
package com.rallano.kk.pages.search;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageManager;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.guildgift.GuildGiftPackPage;
import com.rallano.kk.pages.giftlist.GiftTabPage;
import com.rallano.kk.pages.guild.RecommendGuildListPage;
import com.rallano.kk.pages.guild2.GuildHomePage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the search results for the type, keyword and optional callback passed in the Bundle, and
 * receives request results as a SearchResultListener.
 */
@ContentLayout(layout = R.layout.search_result_page)
public class SearchResultPage extends Page implements View.OnClickListener,
		AdapterView.OnItemClickListener, SearchResultListener {

	@BindView(id = R.id.et_search, listener = View.OnClickListener.class)
	private ClearEditText mEtSearchGame; // 搜索东西
	/**
	 * The keyword is both the hint in the search box and the keyword parameter of every request.
	 */
	private String keyword;
	@BindView(id = R.id.lv_search_result)
	OverScrollListViewContainer mLvSearchResult;

	private int searchType;
	private SearchResultAdapter adapter;
	private Bundle arguments;
	private SearchCallback<JSONObject> callback;
	private List<JSONObject> results = new ArrayList<JSONObject>();
	/**
	 * Each request asks for 50 items; after two successful pages pageIndex is 2, so the next
	 * request asks for page 3.
	 */
	private final int pageSize = 50;
	/**
	 * Counts pages already loaded; it starts at zero, so requests send pageIndex + 1.
	 */
	int pageIndex = 0;
	private SearchRequestBuilder searchRequest;

	public SearchResultPage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// The data must be a non-null Bundle, because readArguments and loadResults both read from
		// it.
		this.arguments = (Bundle) data;
		readArguments(arguments);
		initViews();
	}

	private void readArguments(Bundle data) {
		// A null callback makes item taps open pages instead of calling back.
		this.callback = (SearchCallback) data.getSerializable("search_callback");
		this.searchType = data.getInt("search_type");
		String title = data.getString("title");
		this.keyword = data.getString("search_keyword");
		((TextView) findViewById(R.id.tv_comm_title)).setText(title);
		findViewById(R.id.btn_comm_right).setVisibility(View.GONE);
		findViewById(R.id.btn_comm_back).setOnClickListener(this);
		mEtSearchGame.setHint(keyword);

		// Reports depend on search type: 3 reports the gift event, 4, 5 and 6 report the guild
		// event, and other types report nothing.
		if (searchType == 3) { // 搜索专属礼包
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("search_home_page_gift_result```");
		}
		if (searchType == 5 || searchType == 6
				|| searchType == 4) { // 搜索行会
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("search_home_page_guild_result```");
		}

	}

	private void initViews() {
		mLvSearchResult.showPullToRefreshHeader();
		mLvSearchResult.showPullToLoadMoreFooter();
		mLvSearchResult.setOnRefreshListener(new SearchResultRefreshListener(this));
		mLvSearchResult.setOnLoadMoreListener(new SearchResultLoadMoreListener(this));
		adapter = new SearchResultAdapter(activity);
		mLvSearchResult.getOverScrollListView().setAdapter(adapter);
		mLvSearchResult.getOverScrollListView().setOnItemClickListener(this);

		// Load-more stays off until onResult finds that total_count exceeds the items held.
		mLvSearchResult.startRefresh(null);
		mLvSearchResult.setLoadMoreEnabled(false);
	}

	final void loadResults() {
		// The builder is created on the first load and reused for later pages.
		if (searchRequest == null) {
			searchRequest = new SearchRequestBuilder(searchType);
		}
		SearchParams params = new SearchParams();
		params.put("keyword", keyword);
		params.putInt("page", pageIndex + 1);
		params.putInt("page_size", pageSize);
		// getInt returns 0 when the Bundle has no guild_id, so 0 is sent in that case.
		params.putInt("guild_id", arguments.getInt("guild_id"));
		JSONObject request = searchRequest.buildSearchRequest(params);
		searchRequest.startSearch(this, request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			goBackAnimated(true);
			break;
		case R.id.et_search:
			goBackAnimated(true);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject data = (JSONObject) parent.getItemAtPosition(position);
		if (data != null) {
			PageManager pm = getManager();
			if (callback != null) {
				// With a callback, two pages are popped before it gets the item; without one,
				// three are popped and a page is opened by type.
				pm.popPages(2, true, false);
				callback.onItemSelected(data);
			} else {
				pm.popPages(3, true, false);
				switch (searchType) {
				case 3:
					int gameId = data.optInt("id");
					String gameName = data.optString("name");
					new GiftTabPage(activity, gameId, gameName).showWithData(null, true);
					break;

				case 1:
				case 2:
					new GameDetailPage(activity).showWithData(data.optInt("id"), true);
					GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`3``");
					break;

				case 4:
					new RecommendGuildListPage(activity).showWithData(new Object[] {data.optInt("id"), data.optString("name")}, true);
					break;

				case 7:
					new GuildGiftPackPage(activity, arguments.getInt("guild_id")).showWithData(data, true);
					break;

				// Types 5, 6 and any other unlisted type open the guild home for the item's
				// guild_id.
				default:
					activity.showPage(GuildHomePage.class, true, data.optInt("guild_id"));
					break;
				}

			}
		}
	}

	@Override
	public void onResult(Object result) {
		JSONObject res = (JSONObject) result;
		JSONObject r = res.optJSONObject("result");
		// err_code defaults to -1, so a result without that field is treated as an error.
		if (r.optInt("err_code", -1) == 0) {
			JSONArray list = res.optJSONArray("list");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					results.add(list.optJSONObject(i));
				}
				// Items accumulate across pages, and the adapter receives the whole list each
				// time.
				adapter.setItems(results);
				pageIndex++;
			}
			int totalCount = res.optInt("total_count");
			// Example: with total_count 120, after one page results holds 50, so load-more turns
			// on; after the third page it holds 120, so load-more turns off.
			if (results.size() < totalCount && !mLvSearchResult.isLoadMoreEnabled()) {
				mLvSearchResult.setLoadMoreEnabled(true);
			} else if (results.size() >= totalCount && mLvSearchResult.isLoadMoreEnabled()) {
				mLvSearchResult.setLoadMoreEnabled(false);
			}
		} else {
			Toast.makeText(activity, "服务器错误:" + r.optString("err_msg", "未知"), Toast.LENGTH_SHORT)
					.show();
		}
		// This also runs after a server error: an empty list shows the no-results message,
		// otherwise the state view is cleared.
		if (results.size() == 0) {
			mLvSearchResult.showStateWithMessage(LoadState.MESSAGE_VIEW, "暂无搜索结果");
		} else {
			mLvSearchResult.showState(LoadState.NONE);
		}
	}

	@Override
	public void onFailure() {
		// A failure only ends the refresh; results and pageIndex stay as they were.
		mLvSearchResult.refreshComplete();
	}

	/**
	 * Serializable so that an instance can be passed in the Bundle under search_callback.
	 */
	public interface SearchCallback<T> extends Serializable {
		public void onItemSelected(T t);
	}
}
