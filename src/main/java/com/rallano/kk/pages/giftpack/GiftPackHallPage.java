/*
 * Hosts three tabs, the gift center, activation codes and rob-gift list, in a ViewPager driven by
 * a RadioGroup and a sliding indicator. Radio checks and pager moves feed each other: checking a
 * button moves the pager, and when a swipe settles the matching button is checked. A child page
 * gets onShow only the first time its tab is attached, so each loads on its first visit rather
 * than at construction.
 */
package com.rallano.kk.pages.giftpack;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.TabbedPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ViewId;

@ViewId(R.id.vp_gift_list)
@LayoutId(R.layout.page_gift_pack_hall)
public class GiftPackHallPage extends TabbedPage
		implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener  {

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;

	@BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;

	@BindView(id = R.id.vp_gift_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;

	@BindView(id = R.id.topNavIndicator)
	private View mTopNavIndicator;

	/**
	 * Tab views keyed by index 0 to 2 and shared with GiftPackPagerAdapter; attachedPages records
	 * which child pages have already been shown.
	 */
	private SparseArray pageViews;
	private SparseArray attachedPages;
	private GiftCenterPage giftCenterPage = null;
	private ActivationCodePage activationCodePage = null;
	private RobGiftPage robGiftPage = null;
	private PagerAdapter pagerAdapter;
	
	private int tabWidth;
	private int indicatorOffset;
	
	/**
	 * Id of the checked radio button, compared in onCheckedChanged so a repeated check of the same
	 * tab does nothing.
	 */
	private int checkedId;

	

	public GiftPackHallPage(PageActivity activity) {
		super(activity);

		pageViews = new SparseArray(3);
		attachedPages = new SparseArray(3);
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_hall_page```");
		initView();
	}
	
	private void initView(){
        mCommRight.setVisibility(View.GONE);
        mCommTitle.setText("礼包大厅");
        initPages();
        selectDefaultTab();
		// selectDefaultTab stores the gift-center id before checking it, so onCheckedChanged sees
		// no change and does not attach the first page; this call does it directly.
		attachPage(0, giftCenterPage);
	}

	private void initPages() {
		initIndicator();
		giftCenterPage = new GiftCenterPage(activity);
		activationCodePage = new ActivationCodePage(activity);
		robGiftPage = new RobGiftPage(activity);
		pageViews.put(0, giftCenterPage.getView());
		pageViews.put(1, activationCodePage.getView());
		pageViews.put(2, robGiftPage.getView());
		pagerAdapter = new GiftPackPagerAdapter(this,
				pageViews);
		mViewPager.setAdapter(pagerAdapter);
	}
	
	private void selectDefaultTab() {
		checkedId = R.id.rb_gift_center;
		checkTab(checkedId);
	}

	public void checkTab(int tabId) {
		mRadioGroup.check(tabId);
	}

	@Override
	public void onShow(Object data) {
		mViewPager.requestLayout();
		super.onShow(data);
	}

	private void initIndicator() {
		// Tabs split the screen width into three, and the indicator is centred in the first tab.
		// For example, a 1080-pixel width gives 360-pixel tabs, and a 120-pixel indicator gets a
		// 120-pixel left margin.
		tabWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
		int indicatorWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.nav_indicator_width_2_tab_item);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		indicatorOffset = (tabWidth - indicatorWidth) / 2;
		params.leftMargin = indicatorOffset;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only a settled swipe syncs the radio group; checking the button then runs
		// onCheckedChanged, which attaches the page and sets the pager to the item it already
		// shows.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_gift_center);
				break;
			case 1:
				checkTab(R.id.rb_activation_code);
				break;
			case 2:
				checkTab(R.id.rb_rob_gift);
				break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_gift_center);
				break;
			case 1:
				checkTab(R.id.rb_activation_code);
				break;
			case 2:
				checkTab(R.id.rb_rob_gift);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float pos, int data) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		// The margin moves one tab per whole page plus the fraction pos of the indicator width and
		// both side offsets, which equals one tab width when the indicator has its set size. With
		// 360-pixel tabs and a 120 offset, position 0 at pos 0.5 gives 120 + 0 + 180 = 300.
		params.leftMargin = indicatorOffset + tabWidth * position
				+ (int) (pos * (mTopNavIndicator.getWidth() + indicatorOffset * 2));
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (this.checkedId != checkedId) {
			this.checkedId = checkedId;
			
			switch (checkedId) {
			case R.id.rb_gift_center:
				attachPage(0, giftCenterPage);
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.rb_activation_code:
				attachPage(1, activationCodePage);
				mViewPager.setCurrentItem(1, true);
				break;
			case R.id.rb_rob_gift:
				attachPage(2, robGiftPage);
				mViewPager.setCurrentItem(2, true);
				break;
			}
		}
	}

	/**
	 * Shows a child page once per index; later calls for an index already in attachedPages do
	 * nothing.
	 */
	private void attachPage(int index, SimplePage simplePage) {
		Object currentPage;
		currentPage = attachedPages.get(index);
		if (currentPage == null) {
			attachedPages.put(index, simplePage);
			simplePage.onShow(null);
		}
	}

}
