/*
 * Group search screen with a keyword box, a history list and a paged result list. Typing switches
 * between the two lists and turns the control button into search or cancel. A search posts
 * keyword, type and page to /ghcm/group.search, with SearchResultCallback receiving the reply.
 * pageNumber is shared state: button and history searches reset it to 0, and every searchGroups
 * call pre-increments it, so GroupLoadMoreListener fetches successive pages for the same text.
 */
package com.rallano.kk.pages.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.search.adapter.SearchGroupAdapter;
import com.rallano.kk.pages.search.HistoryAdapter;
import com.rallano.kk.pages.search.SearchHistoryStore;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按关键字或群号搜索群
 */
@PageLayout(value = R.layout.page_search_group)
public class SearchGroupPage extends TitleBarPage implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	@BindView(id = R.id.btn_search_control, listeners = View.OnClickListener.class)
	private Button mBtnControl;
	@BindView(id = R.id.et_search_group, listeners = { TextWatcher.class, TextView.OnEditorActionListener.class })
	ClearEditText mEtSearchGroup;
	@BindView(id = R.id.lv_search_group_history, listeners = AdapterView.OnItemClickListener.class)
	private ListView mLvSearchHistory;
	@BindView(id = R.id.lv_search_group_result)
	OverScrollListViewContainer mLvSearchResult;

	List resultList = new ArrayList();
	SearchGroupAdapter resultAdapter;
	private HistoryAdapter historyAdapter;
	/**
	 * Last page requested; 0 means none yet, so the next searchGroups call asks for page 1.
	 */
	int pageNumber = 0;

	private List historyList;
	private View footerView;

	/**
	 * 0 for group-number search and 1 for keyword search; searchGroups sets it from the query.
	 */
	int searchType = 1;

	public SearchGroupPage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		
		// With no seed data the box gets focus and the keyboard; with seed data the keyboard is
		// hidden.
		if (data == null) {
			mEtSearchGroup.requestFocus();
			InputVolumeUtil.showKeyboard(activity);
		} else {
			InputVolumeUtil.hideKeyboard(activity,
					mEtSearchGroup.getWindowToken());
		}
		setupPage();

		// An Integer or String seed fills the box and searches at once; other data leaves the box
		// as it is.
		if (data instanceof Integer) {
			mEtSearchGroup.setText(String.valueOf(data));
			searchGroups(String.valueOf(data));
		} else if (data instanceof String) {
			mEtSearchGroup.setText((String) data);
			searchGroups((String) data);
		} 

		mEtSearchGroup.setSelection(mEtSearchGroup.getText().length());
	}
		
    @Override
    public void setData(Object data) {
    	super.setData(data);
    }

	@Override
	public void onStop() {
		super.onStop();
		InputVolumeUtil.hideKeyboard(activity, mEtSearchGroup.getWindowToken());
	}

	@Override
	public void onPause() {
		super.onPause();
		InputVolumeUtil.hideKeyboard(activity, mEtSearchGroup.getWindowToken());
	}

	private void setupPage() {
		setTitle("搜索群");
		setupListViews();
		setRightVisibility(View.GONE);
	}

	private void setupListViews() {
		footerView = LayoutInflater.from(activity).inflate(
				R.layout.search_history_list_footer, null);
		footerView.findViewById(R.id.btn_clear_search_history)
				.setOnClickListener(this);
		mLvSearchHistory.addFooterView(footerView);

		// History entries come from SearchHistoryStore; when there are none, the history list is
		// hidden.
		historyAdapter = new HistoryAdapter(activity, "search_group_keyword");
		mLvSearchHistory.setAdapter(historyAdapter);
		historyList = SearchHistoryStore.getInstance().loadGroupSearchHistory(
				activity);
		historyAdapter.setItems(historyList);
		if (historyList == null || historyList.size() == 0) {
			mLvSearchHistory.setVisibility(View.GONE);
		}

		mLvSearchResult.showPullToLoadMoreFooter();
		mLvSearchResult.setOnLoadMoreListener(new GroupLoadMoreListener(this));

		resultAdapter = new SearchGroupAdapter(activity);
		mLvSearchResult.getOverScrollListView().setAdapter(resultAdapter);
		mLvSearchResult.getOverScrollListView().setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_control:
			// The button text doubles as state: onTextChanged sets it to cancel when the box is
			// empty, so a tap then closes the page instead of searching.
			if (mBtnControl.getText().equals(
					activity.getString(R.string.cancel))) {
				hideAnimated(true);
				return;
			}
			pageNumber = 0;
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`input``");
			searchGroups(mEtSearchGroup.getText().toString());
			saveSearchHistory(mEtSearchGroup.getText().toString());
			break;
		case R.id.btn_clear_search_history:
			if (historyList == null || historyList.size() <= 0) {
				return;
			}

			UserInfo currentUser = GongHuiApplication.getInstance()
					.getCurrentUser();

			// Deletes the file AppUtils.getGameGrHistoryFile returns for the current user, then
			// empties the in-memory list and shows the result list instead of history.
			AppUtils.getGameGrHistoryFile(activity,
					currentUser.userId).delete();

			historyList.clear();
			historyAdapter.setItems(historyList);
			mLvSearchHistory.setVisibility(View.GONE);
			mLvSearchResult.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Passes the keyword and list to addGroupKeyword, refreshes the adapter, then writes the list
	 * back through saveGroupSearchHistory.
	 */
	private void saveSearchHistory(String search) {
		SearchHistoryStore.getInstance().addGroupKeyword(search, historyList);
		historyAdapter.setItems(historyList);
		SearchHistoryStore.getInstance().saveGroupSearchHistory(activity,
				historyList);
	}

	void searchGroups(String query) {
		// 5位及以上纯数字按群号搜索，其余按关键字搜索
		if (TextUtils.isDigitsOnly(query) && query.length() >= 5) {
			searchType = 0;
		} else {
			searchType = 1;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("keyword", query);
			data.put("type", this.searchType);
			// Pre-increment: the first search after a reset sends page 1, and each load-more sends
			// the next one.
			data.put("page", ++this.pageNumber);

			JSONObject request = new JSONObject();
			request.put("DATA", data);
			request.put("URL", "/ghcm/group.search");

			AppUtils.openPage(activity, "正在请求,请稍候...");
			ActionManager.getInstance().send(new SearchResultCallback(this,
					6, request));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when the box is emptied and history is shown, so the last query's groups are dropped
	 * from the adapter.
	 */
	final void clearSearchResults() {
		resultList.clear();
		mLvSearchResult.setRefreshable(false);
		resultAdapter.setGroups(resultList);
		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text makes the button search and shows results instead of history. Empty text
		// makes it cancel; if there is history, it is shown while results are hidden and cleared,
		// otherwise the result list stays visible.
		if (s.length() > 0) {
			mBtnControl.setText(activity.getString(R.string.search));

			if (mLvSearchHistory.getVisibility() == View.VISIBLE) {
				mLvSearchHistory.setVisibility(View.GONE);
			}

			if (mLvSearchResult.getVisibility() == View.GONE) {
				mLvSearchResult.setVisibility(View.VISIBLE);
			}

		} else {
			mBtnControl.setText(activity.getString(R.string.cancel));

			if (historyList != null && historyList.size() > 0) {
				mLvSearchHistory.setVisibility(View.VISIBLE);
				mLvSearchResult.setVisibility(View.GONE);
				clearSearchResults();
			} else {
				mLvSearchResult.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists route clicks here, and the wrapped adapter tells them apart. The cast relies
		// on the list's adapter being a HeaderViewListAdapter, which ListView supplies once a
		// footer is added, as for the history list.
		if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() instanceof SearchGroupAdapter) {
			// The tapped group's JSON gets isSearch set before it opens GroupInfoPage; a null
			// group is ignored.
			JSONObject data = resultAdapter.getGroup(position);
			if (data != null) {
				try {
					data.put("isSearch", true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.showPage(GroupInfoPage.class, true, data);
			}
		} else if (((HeaderViewListAdapter) parent.getAdapter())
				.getWrappedAdapter() instanceof HistoryAdapter) {
			// A history tap is a new search, so paging restarts.
			pageNumber = 0;
			mEtSearchGroup.setText(historyAdapter.getItemText(position));
			mEtSearchGroup.setSelection(mEtSearchGroup.getText().length());
			searchGroups(historyAdapter.getItemText(position));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputVolumeUtil.hideKeyboard(activity,
					mEtSearchGroup.getWindowToken());
		}
		// Returning false keeps default handling; done only hides the keyboard and does not
		// search.
		return false;
	}
}
