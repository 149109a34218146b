/*
 * Shows three gift sub-pages in a ViewPager under a three-button RadioGroup and a sliding
 * indicator bar. The constructor builds the sub-pages, gives their views to the pager adapter,
 * checks the first tab and loads sub-page 0. A tab click goes through onCheckedChanged, which
 * loads the sub-page once through pageCache and moves the pager. A swipe goes back through
 * onPageScrollStateChanged, which checks the matching tab once scrolling settles. The shared
 * checkedId field stops a tab that is already current from loading or moving the pager again, and
 * onPageScrolled slides the indicator using the pageWidth and indicatorOffset that initIndicator
 * computes first.
 */
package com.rallano.kk.pages.giftpack.hall;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.page.annotation.ScrollableView;

/**
 * 礼包大厅页
 * 包含礼包中心, 激活码中心, 抢礼包三个标签页
 */
@ScrollableView(id = R.id.vp_gift_list)
@ContentLayout(id = R.layout.page_gift_pack_hall)
public class GiftHallPage extends BasePage implements OnPageChangeListener,
		OnClickListener, OnCheckedChangeListener {

	@BindView(id = R.id.rg_main, listener = OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;

	@BindView(id = R.id.vp_gift_list, listener = OnPageChangeListener.class)
	private ViewPager mViewPager;

	@BindView(id = R.id.btn_comm_back, listener = OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = OnClickListener.class)
	private TextView mCommRight;

	@BindView(id= R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id=R.id.topNavIndicator)
	private View mTopNavIndicator;

	private PagerAdapter pagerAdapter;
	/**
	 * Views for pager positions 0 to 2, in tab order; the adapter receives this same array.
	 */
	private SparseArray<View> pageViews = new SparseArray<View>(3);
	/**
	 * Sub-pages already passed to loadPage, keyed by pager position; a non-null entry means that
	 * position is not loaded again.
	 */
	private SparseArray<PageAdapter> pageCache =  new SparseArray<PageAdapter>(3) ;
	/**
	 * Width of one tab slot: a third of the screen width in pixels.
	 */
	private int pageWidth;
	/**
	 * Left margin that centres the indicator in its slot: half of the slot width left over after
	 * the indicator dimension.
	 */
	private int indicatorOffset;

	private GiftCenterPage giftCenterPage = null;
	private ActivationCodePage activationPage = null;
	private RobGiftPage robGiftPage = null;

	private int checkedId;

	public GiftHallPage(PageActivity activity) {
		super(activity);
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("gift_hall_page```");
		initViews();
	}

	private void initViews() {
		mCommRight.setVisibility(View.GONE);
		mCommTitle.setText("礼包大厅");
		// Order matters: initPages creates the sub-pages and sets pageWidth before anything reads
		// them.
		initPages();
		initDefaultTab();
		loadPage(0, giftCenterPage);
	}

	private void initPages() {
		initIndicator();
		giftCenterPage = new GiftCenterPage(activity);
		activationPage = new ActivationCodePage(activity);
		robGiftPage = new RobGiftPage(activity);

		pageViews.put(0, giftCenterPage.getView());
		pageViews.put(1, activationPage.getView());
		pageViews.put(2, robGiftPage.getView());
		pagerAdapter = new GiftHallPagerAdapter(this, pageViews);
		mViewPager.setAdapter(pagerAdapter);
	}

	private void initDefaultTab() {
		// checkedId is stored before the RadioGroup is checked, so any resulting onCheckedChanged
		// call sees an unchanged id and does nothing; that is why initViews loads sub-page 0
		// itself afterwards.
		checkedId = R.id.rb_gift_center;
		checkTab(checkedId);
	}

	//选中GiftTab
	public void checkTab(int id){
		mRadioGroup.check(id);
	}

	@Override
	public void onShow(Object data){
		mViewPager.requestLayout();
		super.onShow(data);
	}

	private void initIndicator() {
		// Example: a 1080-pixel-wide screen gives pageWidth 360, and a 120-pixel indicator gives
		// indicatorOffset (360 - 120) / 2 = 120, which centres it under the first tab.
		pageWidth = activity.getResources().getDisplayMetrics().widthPixels/3;
		int w = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
		MarginLayoutParams margin=(MarginLayoutParams) mTopNavIndicator.getLayoutParams();
		indicatorOffset = (pageWidth-w)/2;
		margin.leftMargin = indicatorOffset;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_comm_back:
				goBack(true);
				break;
			default:
				break;
		}
	}

	// 每个子页只在第一次选中时加载
	private void loadPage(int index, PageAdapter page) {
		// Only the first call for an index records the page and calls its onHide(null); later
		// selections of that tab find the cached entry and skip both steps.
		if (pageCache.get(index) == null) {
			pageCache.put(index, page);
			page.onHide(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Tab sync after a swipe happens here, once the pager settles, by checking the tab for the
		// current item; checkTab then re-enters onCheckedChanged, whose setCurrentItem targets the
		// item the pager is already on.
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
				default:
					break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Acts only when position 0 is selected, and then checks the tab for the pager's current
		// item; other positions rely on onPageScrollStateChanged.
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
				default:
					break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

		// Example with pageWidth 360, indicatorOffset 120 and a 120-pixel indicator: halfway from
		// position 1 (positionOffset 0.5) gives 360 + 120 = 480 plus (120 + 240) * 0.5 = 180, so
		// leftMargin becomes 660.
		int totalOffsetPixels =pageWidth * position + indicatorOffset;// 总共微移的距离

		// Indicator width plus both side gaps equals one slot width when the indicator matches the
		// dimension, so a full positionOffset of 1 moves it exactly one slot.
		int curOffsetPixels = (int) ((mTopNavIndicator.getWidth() + 2* indicatorOffset) * positionOffset);// 当前子viewpage微移的距离
		MarginLayoutParams param=(MarginLayoutParams) mTopNavIndicator.getLayoutParams();
		param.leftMargin=totalOffsetPixels + curOffsetPixels;
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The guard keeps a re-check of the current tab, including those issued by the pager
		// callbacks, from loading or scrolling again.
		if(this.checkedId != checkedId){
			this.checkedId = checkedId;
			switch(checkedId) {
				case R.id.rb_gift_center://礼包中心
					loadPage(0, giftCenterPage);
					mViewPager.setCurrentItem(0, true);
					break;
				case R.id.rb_activation_code://激活码中心
					loadPage(1, activationPage);
					mViewPager.setCurrentItem(1, true);
					break;
				case R.id.rb_rob_gift://抢礼包
					loadPage(2, robGiftPage);
					mViewPager.setCurrentItem(2, true);
					break;
			}
		}
	}
}
