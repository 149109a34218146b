/*
 * Two-tab page of recommended guilds for an id given at show time, with the active list on pager
 * page 0 and the newest list on page 1. Each tab owns a list, an adapter and a pull-to-refresh
 * container. onShow starts a refresh on both containers, the refresh listeners call
 * requestGuildList, and GuildListCallback refills the page's lists and sets container state. Radio
 * tabs and the ViewPager drive each other, with checkedTabId stopping the loop, while
 * onPageScrolled slides the indicator under the tabs.
 */
package com.rallano.kk.pages.guild;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value=R.layout.page_recommend_guild_list)
public class RecommendGuildListPage extends AnimatedPage implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	// 推荐的新战队列表
	List newGuilds = new ArrayList();
	// 推荐的活跃战队列表
	List activeGuilds = new ArrayList();
	// 最新战队列表数据适配器
	GuildListAdapter newGuildAdapter;
	// 最新战队列表视图容器
	OverScrollListViewContainer newGuildContainer;
	// 最新战队列表数据总数
	int newGuildTotal;
	// 活跃战队列表数据适配器
	GuildListAdapter activeGuildAdapter;
	// 活跃战队列表视图容器
	OverScrollListViewContainer activeGuildContainer;
	// 活跃战队列表数据总数
	int activeGuildTotal;
	// 最新战队Tab页
	private View newGuildPage;
	// 活跃战队Tab页
	private View activeGuildPage;	
	// 顶部Tab列表指示器
	private View tabIndicator;
	// 顶部Tab列表RadioGroup
	private RadioGroup tabGroup;
	// 当前Tab选中项ID
	private int checkedTabId;
	// 顶部Tab列表指示器边距
	private int indicatorMargin;
	// 每个Tab项的宽度
	private int tabSlotWidth;
	// ViewPager的列表数据适配器
	private PagerAdapter pagerAdapter;
	// ViewPager
	private ViewPager pager;
	// 活跃战队列表视图
	private OverScrollListView activeGuildListView;
	// 最新战队列表视图
	private OverScrollListView newGuildListView;
	// 当前游戏ID(请求参数game_id)
	int guildId;

	public RecommendGuildListPage(PageActivity pageActivity) {
		super(pageActivity);
		GongHuiApplication.getInstance().getDbHelper()
		.reportQuietly("guild_recommend_list```");
		initView();
	}
	
	/**
	 * initLists must run before initPager, because the pager's page list is built from the two tab
	 * views that initLists inflates.
	 */
	void initView(){
		findView(R.id.btn_comm_back).setOnClickListener(this);
		((TextView) findView(R.id.tv_comm_title)).setText("推荐战队");
		findView(R.id.btn_comm_right).setVisibility(View.GONE);
		initLists();
		initPager();
		initTabs();
	}

	private void initTabs(){
		tabGroup = (RadioGroup)findView(R.id.rg_main);
		tabGroup.setOnCheckedChangeListener(this);
		// checkedTabId is set before check, so the resulting onCheckedChanged sees the same id and
		// returns without moving the pager, which already starts on page 0.
		checkedTabId = R.id.rb_activate_guild;
		checkTab(checkedTabId);
	}

	// 选中指定的Tab
	public void checkTab(int tabId) {
		tabGroup.check(tabId);
	}

	/**
	 * Tab列表, 显示活跃和最新战队列表
	 */
	private void initLists(){
		// 最新战队列表的Tab页
		newGuildPage = LayoutInflater.from(activity)
				.inflate(R.layout.guild_recommend_list, null);
		// 活跃的战队列表的Tab页
		activeGuildPage = LayoutInflater.from(activity)
				.inflate(R.layout.guild_recommend_list, null);
		// 显示最新战队的容器
		newGuildContainer = (OverScrollListViewContainer) newGuildPage.findViewById(R.id.lvcontainer_recommend_list);
		// 最新战队的列表视图
		newGuildListView = newGuildContainer.getOverScrollListView();		
		// 下拉刷新容器并显示下拉刷新
		newGuildContainer.showPullToRefreshHeader();
		// 下拉刷新时重新请求列表数据
		newGuildContainer.setOnRefreshListener(new NewGuildRefreshListener(this));		
		// 初始化数据适配器
		newGuildAdapter = new GuildListAdapter(this, activity, newGuilds);
		newGuildListView.setAdapter(newGuildAdapter);
		newGuildListView.setOnItemClickListener(new NewGuildItemClickListener(this));
		newGuildListView.setSelection(0);
		
		activeGuildContainer = (OverScrollListViewContainer) activeGuildPage.findViewById(R.id.lvcontainer_recommend_list);
		activeGuildListView = activeGuildContainer.getOverScrollListView();
		activeGuildContainer.showPullToRefreshHeader();
		// 下拉刷新时重新请求列表数据
		activeGuildContainer.setOnRefreshListener(new ActiveGuildRefreshListener(this));
		activeGuildAdapter = new GuildListAdapter(this, activity, activeGuilds);
		activeGuildListView.setAdapter(activeGuildAdapter);
		activeGuildListView.setOnItemClickListener(new ActiveGuildItemClickListener(this));
		activeGuildListView.setSelection(0);
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPager(){
		// 顶部Tab列表指示器
		tabIndicator = findView(R.id.topNavIndicator);
		// 初始化指示器位置
		initIndicatorMargin();
		pager = (ViewPager)findView(R.id.vp_recommend_guild_list);
		// 推荐战队列表的页面视图
		List list = new ArrayList();
		// List order fixes the page indices: 0 is the active list and 1 the newest list, matching
		// the tab switches below.
		list.add(activeGuildPage);
		list.add(newGuildPage);
		pagerAdapter = new GuildPagerAdapter(this, list);
		pager.setAdapter(pagerAdapter);
		// 页面切换触发的滑动事件
		pager.setOnPageChangeListener(this);
	}

	// 初始化指示器位置
	private void initIndicatorMargin() {
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// Example: on a 1080-pixel-wide screen each tab slot is 540, and a 100-pixel indicator
		// gets margin (540 - 100) / 2 = 220, centred in the first slot.
		tabSlotWidth = screenWidth / 2;
		int indicatorWidth = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabIndicator.getLayoutParams();
		indicatorMargin = (tabSlotWidth - indicatorWidth) / 2;
		lp.leftMargin = indicatorMargin;
	}

	@Override
	public void onShow(Object arguments) {
		pager.requestLayout();
		// arguments must be an Object[] holding an Integer id at index 0 and the alias String at
		// index 1; anything else throws a cast or index exception.
		Object[] obj = (Object[]) arguments;
		guildId = (Integer) obj[0];
		String guildAlias = (String) obj[1];

		((TextView)findView(R.id.tv_comm_title)).setText(guildAlias + "推荐战队");
		newGuildContainer.startRefresh(null);
		activeGuildContainer.startRefresh(null);
	}

	/**
	 * 向服务器发送获取推荐战队列表的请求信息
	 * 请求URL：/game/recommendGuildList
	 * 请求DATA：
	 * 字段名			类型	备注
	 * game_id 		int 游戏ID
	 * recommend_type int 0：推荐 1：活跃战队 2：最新战队
	 */
	void requestGuildList(int gameId, RefreshType type){
		try{
			// 封装请求包数据包括游戏ID和推荐的类型
			JSONObject data = new JSONObject();
			data.put("game_id", gameId);
			if(type == RefreshType.REFRESH_NEW){
				data.put("recommend_type", 2);
			}else if(type == RefreshType.REFRESH_ACTIVE){
				// With only two RefreshType values, recommend_type 0 is sent only for a null type.
				data.put("recommend_type", 1);
			}else{
				data.put("recommend_type", 0);
			}
			// 封装发送至服务端的数据信息，消息头与数据独立开来
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			json.put("URL", "/game/recommendGuildList");
			// The callback keeps the type, so the reply refills only the list that was asked for.
			ActionManager.getInstance().send(new GuildListCallback(this, 6, json, type));
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once a swipe settles, the radio tab is synced to the
		// shown page; onCheckedChanged then asks the pager for the item it already shows.
		if(state == ViewPager.SCROLL_STATE_IDLE){
			switch(pager.getCurrentItem()){
			case 0:
				checkTab(R.id.rb_activate_guild);
				break;
			case 1:
				checkTab(R.id.rb_new_guild);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if(position == 0){
			switch(pager.getCurrentItem()){
			case 0:
				checkTab(R.id.rb_activate_guild);
				break;
			case 1:
				checkTab(R.id.rb_new_guild);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int i, float f, int j) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabIndicator.getLayoutParams();
		// Example: with slot 540, margin 220 and a 100-pixel indicator, halfway to page 1 (i 0, f
		// 0.5) gives 220 + 540 * 0.5 = 490. At f 1 it gives 760, which equals 540 + 220, the
		// resting spot for page 1.
		lp.leftMargin = tabSlotWidth * i + indicatorMargin
				+ (int) ((tabIndicator.getWidth() + indicatorMargin * 2) * f);
		// Needed because changing leftMargin on the existing params does not by itself move the
		// indicator.
		tabIndicator.requestLayout();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// Returning for the id already current breaks the tab-pager loop: once a settled swipe
		// checks the matching tab, this stops before setCurrentItem runs again.
		if (checkedTabId == checkId)
			return;
		checkedTabId = checkId;
		switch (checkId) {
		case R.id.rb_activate_guild:
			pager.setCurrentItem(0, true);
			break;
		case R.id.rb_new_guild:
			pager.setCurrentItem(1, true);
			break;
		}
	}

}
