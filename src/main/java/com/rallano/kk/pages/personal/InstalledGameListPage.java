/*
 * Lists the games installed on the device that are known to the server for the current user. On
 * construction it binds views, hides the right title button, attaches a ReloadCallback to the list
 * container and starts a refresh. loadGames asks CacheManager for a map from package name to game
 * id, passing a GameListResultHandler and the force flag. parseGames rebuilds the shared games
 * list from such a map, keeping only packages the PackageManager resolves, and shows a one-time
 * coach mark when at least one remains. Tapping a row opens that game's detail page.
 */
package com.rallano.kk.pages.personal;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.follow.GameDetailPage;
import com.rallano.kk.pages.group.GameItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@LayoutId(R.layout.page_my_installed_game_list)
public class InstalledGameListPage extends AnimatedPage implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private OverScrollListView listView;
	
	@BindView(id = R.id.ll_empty_list_notice)
	private View mLLEmptyListNotice;
	@BindView(id = R.id.tv_empty_list_notice)
	private TextView mTVEmptyListNotice;
	
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	
	@BindView(id = R.id.ll_gamelist_coach_mark)
	private View mLLCoachMark;
	@BindView(id = R.id.ll_gamelist_coach_mark_background)
	private View mLLCoachMarkBG;
	@BindView(id = R.id.btn_read_guide, listener = View.OnClickListener.class)
	private Button mBtnReadGuide;
	
	@BindView(id = R.id.lvcontainer_game_list)
	OverScrollListViewContainer mLVContainerGameList;
	
	/**
	 * The same list instance is handed to InstalledGameAdapter. parseGames clears and refills it
	 * in place instead of replacing it.
	 */
	List<GameItem> games = new ArrayList<GameItem>();
	
	InstalledGameAdapter adapter;

	public InstalledGameListPage(PageActivity activity) {
		super(activity);
		initView();
	}

	private void initView() {
		mCommTitle.setText("游戏");
		View right = findView(R.id.btn_comm_right);
		right.setVisibility(View.GONE);

		listView = mLVContainerGameList.getOverScrollListView();
		/********* listViewContainer ******************/
		mLVContainerGameList.showPullToRefreshHeader();
		mLVContainerGameList.setOnRefreshListener(new ReloadCallback(this));
		// Pull-to-refresh is disabled here. The only load started in this method is the explicit
		// startRefresh call below.
		mLVContainerGameList.setRefreshable(false);

		/********** listView ****************/
		adapter = new InstalledGameAdapter(this, activity,
				games);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		
		// The refresh is started after the adapter is attached, so there is a list in place before
		// any results arrive.
		mLVContainerGameList.startRefresh(null);
	}

	/**
	 * 点击进入游戏详情
	 */
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		// getItemAtPosition can return null, for example for a header row, so nothing opens in
		// that case.
		GameItem item = (GameItem) l.getItemAtPosition(position);
		if (item != null) {
			new GameDetailPage(activity)
				.showWithData(item.getId(), true);
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_game_bar`7``");
		}

	}

	/**
	 * The coach mark shows at most once per preferences store. The flag is written as soon as the
	 * background is shown, not when it is dismissed. commit writes synchronously. The read-guide
	 * button hides the background again.
	 */
	private void showCoachMark() {
		SharedPreferences pre = GongHuiApplication.getInstance().getPreferences();
		
		// 如果没有弹过提示框就记录下来弹一次
		if (!pre.getBoolean("pref_key_gamelist_coachmark_flag", false)) {
			mLLCoachMarkBG.setVisibility(View.VISIBLE);
			mLLCoachMarkBG.setOnTouchListener(new IgnoreTouchListener(this));
			pre.edit()
					.putBoolean("pref_key_gamelist_coachmark_flag", true)
					.commit();
		}
	}
	
	@Override
	public void onShow(Object arg) {
		super.onShow(arg);
	}
	
	void loadGames(Boolean force) {
		// With a current user id of 0, no request is made and the list stays as it is.
		if (GongHuiApplication.getInstance().getCurrentUser().userId != 0) {
			CacheManager.getInstance().fetchGamePackageInfo(
					GongHuiApplication.getInstance().getCurrentUser().userId,
					new GameListResultHandler(this), 
					force);
		}
	}
	
	//安装包解析
	void parseGames(JSONObject data) {
		// Keys are package names and values are game ids. optInt yields 0 for a non-numeric value.
		// Example: for {"a.b": 12, "c.d": 7} where only a.b is installed, games ends with one
		// item, id 12, whose icon and label come from the system. The list is changed in place
		// only, and refreshing the adapter is left to the caller.
		Iterator<String> i = data.keys();
		if (games != null) {
			games.clear();
		}
		while (i.hasNext()) {
			String pkgName = i.next();
			if (!TextUtils.isEmpty(pkgName)) {
				int gameId = data.optInt(pkgName);
				GameItem item = new GameItem();
				// The item's fields are filled only after getApplicationInfo succeeds. A
				// NameNotFoundException skips to the next key before add, so packages that are not
				// installed never enter the list.
				try {
					ApplicationInfo info = activity.getPackageManager()
							.getApplicationInfo(pkgName, 0);
					item.setPackageName(pkgName);
					item.setId(gameId);
					item.setIcon(activity.getPackageManager()
							.getApplicationIcon(info));
					item.setName(activity.getPackageManager()
							.getApplicationLabel(info)
							.toString());
				} catch (PackageManager.NameNotFoundException e) {
					// 未安装的包跳过
					continue;
				}
				games.add(item);
			}
		}
		
		// The coach mark is considered only when at least one installed game survived parsing.
		if (games.size() > 0) {
			showCoachMark();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			this.hideAnimated(true);
			break;
		case R.id.btn_read_guide:
			mLLCoachMarkBG.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
