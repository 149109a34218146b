/*
 * Hosts the match tab: three MatchListPage views in a ViewPager, kept in step with a three-button
 * RadioGroup and a sliding indicator, plus the ad banner above them. Checking a tab shows that
 * page once, moves the pager and asks the ad controller to load. A swipe that settles checks the
 * matching tab, which runs the same path. Each list page reports its refreshes to the shared
 * CompetitionAdController, and the lifecycle callbacks pause or resume the banner's auto-scroll.
 */
package com.rallano.kk.pages.main.match;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_match_home)
public class MatchHomePage extends SimplePage implements ViewPager.OnPageChangeListener,
		android.view.View.OnClickListener,
		android.widget.RadioGroup.OnCheckedChangeListener {

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(id = R.id.vp_gift_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;
	// 顶部指示器
	@BindView(id = R.id.topNavIndicator)
	private View mTopNavIndicator;

	@BindView(id = R.id.rg_main, listener = android.widget.RadioGroup.OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;

	// 当前选中的导航按钮id
	private int checkedId;
	// 每个初始偏移
	private int indicatorOffset;
	// 每组的宽度
	private int tabWidth;

	/**
	 * Keyed by pager position 0 to 2. MatchPagerAdapter reads it directly, so the keys must stay
	 * contiguous from 0.
	 */
	private SparseArray pageViews = new SparseArray(3);
	/**
	 * Records which positions have already had onShow called, so each list page loads only once.
	 */
	private SparseArray loadedPages = new SparseArray(3);

	private PagerAdapter pagerAdapter;
	private MatchListPage applyingPage = null;
	private MatchListPage matchingPage = null;
	private MatchListPage allPage = null;
	private CompetitionAdController adController = null;

	public MatchHomePage(PageActivity gonghuiMainActivity) {
		super(gonghuiMainActivity);
		initViews();
		// Runs after initViews, so the list pages exist before the ad controller is set as their
		// listener.
		initAdController();
	}

	private void initViews() {

		mCommRight.setVisibility(View.GONE);

		mCommBack.setVisibility(View.GONE);

		mCommTitle.setText(mActivity.getString(R.string.bottom_bar_btn3));

		initPages();

		// 默认选择"全部"
		selectDefaultTab();

		// The other two pages get onShow only when their tab is first checked.
		showPage(0, allPage);
	}

	private void initPages() {
		initIndicator();
		allPage = new MatchListPage(mActivity, 4);
		applyingPage = new MatchListPage(mActivity, 0);
		matchingPage = new MatchListPage(mActivity, 2);

		pageViews.put(0, allPage.getView());
		pageViews.put(1, applyingPage.getView());
		pageViews.put(2, matchingPage.getView());
		pagerAdapter = new MatchPagerAdapter(this, pageViews);
		mViewPager.setAdapter(pagerAdapter);
	}

	private void selectDefaultTab() {
		// 先记住再选中, 这样onCheckedChanged不会重复处理默认页
		checkedId = R.id.rb_all;
		// checkedId already equals rb_all, so onCheckedChanged skips its branch here. That also
		// keeps it from calling adController.loadAds before initAdController has set adController.
		checkTab(checkedId);
	}

	public void checkTab(int tabId) {
		mRadioGroup.check(tabId);
	}

	public void initAdController() {
		adController = new CompetitionAdController(mActivity, getView());
		applyingPage.setListener(adController);
		matchingPage.setListener(adController);
		allPage.setListener(adController);
	}

	/**
	 * 初始化顶部指示器
	 */
	private void initIndicator() {

		// Example: a 1080 px wide screen gives a tabWidth of 360, and with a 120 px indicator the
		// offset is 120, which centers the indicator in the first tab.
		tabWidth = mActivity.getResources().getDisplayMetrics().widthPixels
				/ 3;
		int width = mActivity.getResources().getDimensionPixelSize(
				R.dimen.nav_indicator_width_2_tab_item);
		ViewGroup.MarginLayoutParams linearLayoutParams = ((ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams());
		indicatorOffset = (tabWidth - width) / 2;
		linearLayoutParams.leftMargin = indicatorOffset;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_all);
				break;
			case 1:
				checkTab(R.id.rb_appying);
				break;
			case 2:
				checkTab(R.id.rb_matching);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_all);
				break;
			case 1:
				checkTab(R.id.rb_appying);
				break;
			case 2:
				checkTab(R.id.rb_matching);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ViewGroup.MarginLayoutParams linearLayoutParams = ((ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams());
		// With tabWidth 360, offset 120 and a 120 px indicator, position 0 at positionOffset 0.5
		// gives 120 + 360 × 0.5 = 300. A full offset of 1 reaches 480, the centered margin for tab
		// 1.
		linearLayoutParams.leftMargin = tabWidth
				* position
				+ indicatorOffset
				+ (int) ((mTopNavIndicator.getWidth() + indicatorOffset * 2) * positionOffset);
		mTopNavIndicator.requestLayout();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// This equality check breaks the loop between the group and the pager: setCurrentItem
		// leads back to onPageScrollStateChanged, which re-checks the same id and stops here.
		if (this.checkedId != checkedId) {
			this.checkedId = checkedId;
			switch (checkedId) {
			case R.id.rb_all:
				showPage(0, allPage);
				mViewPager.setCurrentItem(0, true);
				break;

			case R.id.rb_appying:
				showPage(1, applyingPage);
				mViewPager.setCurrentItem(1, true);
				break;

			case R.id.rb_matching:
				showPage(2, matchingPage);
				mViewPager.setCurrentItem(2, true);
				break;

			default:
				break;
			}
			// Called on every tab change, but loadAds itself skips the request within five minutes
			// of a successful load.
			adController.loadAds(false);
		}
	}

	/**
	 * 首次显示对应的页面
	 */
	private void showPage(int key, SimplePage page) {
		if (loadedPages.get(key) == null) {
			loadedPages.put(key, page);
			page.onShow(null);
		}
	}

	/**
	 * Auto-scroll stops whenever the page is paused, stopped, destroyed, hidden or attached, and
	 * restarts on resume or show.
	 */
	@Override
	public void onPause() {
		super.onPause();
		adController.pauseAds();
	}

	@Override
	public void onResume() {
		super.onResume();
		adController.resumeAds();
	}

	@Override
	public void onStop() {
		super.onStop();
		adController.pauseAds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adController.pauseAds();
	}

	@Override
	public void onAttach() {
		super.onAttach();
		mViewPager.requestLayout();
		adController.pauseAds();
	}

	@Override
	public void onShow(Object curData) {
		super.onShow(curData);
		adController.resumeAds();
	}

	@Override
	public void onHide() {
		super.onHide();
		adController.pauseAds();
	}
}
