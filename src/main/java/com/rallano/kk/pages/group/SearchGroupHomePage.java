/*
 * Entry page for group search: a search box that opens SearchGroupPage, and a grid of the user's
 * installed games plus a final local-group tile. On each show it asks CacheManager for the user's
 * game package map, and InstalledGamesCallback passes fresh results to showInstalledGames, which
 * keeps only packages the PackageManager can resolve. Tapping a game opens SearchGroupPage seeded
 * with the game's label, which searches for it at once; tapping the last tile opens
 * LocalGroupPage.
 */
package com.rallano.kk.pages.group;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 进入群组页面
 */
@PageLayout(value = R.layout.page_search_group_home)
public class SearchGroupHomePage extends TitleBarPage implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	@BindView(id = R.id.et_search, listeners = View.OnClickListener.class)
	private EditText mEtSearch;
	@BindView(id = R.id.grid_view_installed_game, listeners = AdapterView.OnItemClickListener.class)
	private GridView mGvInstalled;

	/**
	 * Shared with InstalledGameAdapter, which reads it directly; showInstalledGames clears and
	 * refills it.
	 */
	List installedGames = new ArrayList();

	InstalledGameAdapter installedGameAdapter;

	public SearchGroupHomePage(PageActivity activity) {
		super(activity);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		setTitle("搜索群");
		setRightVisibility(View.GONE);

		int userId = GongHuiApplication.getInstance().getCurrentUser()
				.userId;

		CacheManager.getInstance().fetchGamePackageInfo(userId,
				new InstalledGamesCallback(this), false);

	}

	void showInstalledGames(JSONObject games) {
		// Each key is a package name and its value the game id; optInt yields 0 when the value is
		// missing or not a number.
		Iterator paris = games.keys();

		if (installedGames != null) {
			installedGames.clear();
		}

		while (paris.hasNext()) {
			String packageName = (String) paris.next();
			if (!TextUtils.isEmpty(packageName)) {
				int gameId = games.optInt(packageName);

				GameItem item = new GameItem();
				ApplicationInfo info;

				try {
					info = activity.getPackageManager().getApplicationInfo(
							packageName, 0);
					item.setPackageName(packageName);
					item.setId(gameId);
					item.setIcon(activity.getPackageManager()
							.getApplicationIcon(info));
					item.setName(activity.getPackageManager()
							.getApplicationLabel(info).toString());
				} catch (PackageManager.NameNotFoundException e) {
					// Packages that are no longer installed are skipped, so the grid holds only
					// resolvable games.
					continue;
				}
				installedGames.add(item);
			}
		}

		// 最后一项为本地群入口
		GameItem item = new GameItem();
		item.setName(activity.getString(R.string.local_group));
		installedGames.add(item);

		installedGameAdapter = new InstalledGameAdapter(this);
		mGvInstalled.setAdapter(installedGameAdapter);
	}

	/**
	 * Any click routed here opens an empty SearchGroupPage; with null data that page focuses its
	 * box and shows the keyboard.
	 */
	public void onClick(View v) {
		new SearchGroupPage(activity).showWithData(null, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The local-group tile is always the last position; for example, with two games the count
		// is 3 and position 2 opens LocalGroupPage.
		if (installedGameAdapter.getCount() - 1 == position) {
			new LocalGroupPage(activity).showWithData(null, true);
		} else {
			GameItem item = this.installedGameAdapter.getGameAt(position);
			new SearchGroupPage(activity).showWithData(item.getName(), true);
			GongHuiApplication.getInstance().getDbHelper().reportQuietly("search`game``");
		}
	}
}
