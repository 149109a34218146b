/*
 * Shows two personal gift sub-pages, received and booked, in a ViewPager under a two-button
 * RadioGroup with a sliding indicator. Tab clicks and swipes are kept in step through the
 * checkedId field, the pageCache and the pager callbacks. Sub-page 0 is loaded at construction,
 * and sub-page 1 is loaded the first time its tab is checked. Between onStart and onDestroy the
 * page listens on the event bus for edit-mode events, which hide or restore the title bar and tab
 * bar and set editMode. While editMode is set, the back key goes to the received-gifts sub-page
 * and does not leave this page.
 */
package com.rallano.kk.pages.giftpack.personal;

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
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.page.annotation.ScrollableView;

/**
 * 我的礼包页
 * 包含已领取, 已预定两个标签页
 */
@ScrollableView(id = R.id.vp_gift_list)
@ContentLayout(id = R.layout.page_personal_gift_list)
public class PersonalGiftPage extends BasePage implements OnPageChangeListener,
        OnClickListener, OnCheckedChangeListener, EventListener {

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

	@BindView(id = R.id.layout_title)
	private View mLayoutTitle;

	@BindView(id=R.id.topNavIndicator)
	private View mTopNavIndicator;

	@BindView(id = R.id.layout_rg_main)
	private View mLayoutRgMain;

	private PagerAdapter pagerAdapter;
	/**
	 * Pager views for position 0 (received) and position 1 (booked); the same array is given to
	 * the adapter.
	 */
	private SparseArray<View> pageViews = new SparseArray<View>(2);
	/**
	 * Sub-pages already passed to loadPage, keyed by pager position.
	 */
	private SparseArray<PageAdapter> pageCache =  new SparseArray<PageAdapter>(2) ;
	/**
	 * Width of one tab slot: half the screen width in pixels.
	 */
	private int pageWidth;
	private int indicatorOffset;

	private PersonalGotGiftPage gotGiftPage = null;
	private BookGiftPage bookGiftPage = null;

	private int checkedId;

	public PersonalGiftPage(PageActivity activity) {
		super(activity);
        initViews();
    }

	private void initViews() {
		mCommRight.setVisibility(View.GONE);
		mCommTitle.setText("我的礼包");
		initPages();
		initDefaultTab();
		// Needed because initDefaultTab stores rb_got in checkedId before checking it, so
		// onCheckedChanged treats that check as no change and loads nothing.
		loadPage(0, gotGiftPage);
	}

	private void initPages() {
		initIndicator();
		gotGiftPage = new PersonalGotGiftPage(activity);
		bookGiftPage = new BookGiftPage(activity);

		pageViews.put(0, gotGiftPage.getView());
		pageViews.put(1, bookGiftPage.getView());
		pagerAdapter = new PersonalPagerAdapter(this, pageViews);
		mViewPager.setAdapter(pagerAdapter);
	}

	private void initDefaultTab() {
		checkedId = R.id.rb_got;
		checkTab(checkedId);
	}

	//选中GiftTab
	public void checkTab(int id){
		mRadioGroup.check(id);
	}

	@Override
	public void onStart(Object data) {
		// Registration happens here and is undone in onDestroy, so edit-mode events reach this
		// page only between the two.
		EventBus.getInstance().register(EventType.ENTER_EDIT_MODE, this);
		EventBus.getInstance().register(EventType.EXIT_EDIT_MODE, this);
		super.onStart(data);
	}

	@Override
	public void onShow(Object data){
		// Forces the pager to be measured and laid out again each time this page is shown.
		mViewPager.requestLayout();
		super.onShow(data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(EventType.ENTER_EDIT_MODE, this);
		EventBus.getInstance().unregister(EventType.EXIT_EDIT_MODE, this);
	}

	private void initIndicator() {
		// Example: a 1080-pixel screen gives pageWidth 540, and a 120-pixel indicator gives
		// indicatorOffset (540 - 120) / 2 = 210.
		pageWidth = activity.getResources().getDisplayMetrics().widthPixels/2;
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
		// The first call for an index caches the page and calls its onHide(null); later calls for
		// that index do nothing.
		if (pageCache.get(index) == null) {
			pageCache.put(index, page);
			page.onHide(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once a swipe settles, the tab for the current item is checked, which runs
		// onCheckedChanged; any index other than 0 or 1 is ignored.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {
				case 0:
					checkTab(R.id.rb_got);
					break;
				case 1:
					checkTab(R.id.rb_book);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Acts only when position 0 is selected; selection of position 1 is synced by
		// onPageScrollStateChanged.
		if (position == 0) {
			switch (mViewPager.getCurrentItem()) {
				case 0:
					checkTab(R.id.rb_got);
					break;
				case 1:
					checkTab(R.id.rb_book);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

		// With pageWidth 540, indicatorOffset 210 and a 120-pixel indicator, halfway from position
		// 0 (positionOffset 0.5) gives 0 + 210 plus (120 + 420) * 0.5 = 270, a leftMargin of 480;
		// at position 1 with offset 0 the margin is 540 + 210 = 750.
		int totalOffsetPixels =pageWidth * position + indicatorOffset;// 总共微移的距离

		int curOffsetPixels = (int) ((mTopNavIndicator.getWidth() + 2* indicatorOffset) * positionOffset);// 当前子viewpage微移的距离
		MarginLayoutParams param=(MarginLayoutParams) mTopNavIndicator.getLayoutParams();
		param.leftMargin=totalOffsetPixels + curOffsetPixels;
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Skips ids that match the stored tab, so the initial check and the pager's own re-checks
		// do not reload or scroll again.
		if(this.checkedId != checkedId){
			this.checkedId = checkedId;
			switch(checkedId) {
				case R.id.rb_got://已领取
					loadPage(0, gotGiftPage);
					mViewPager.setCurrentItem(0, true);
					break;
				case R.id.rb_book://已预定
					loadPage(1, bookGiftPage);
					mViewPager.setCurrentItem(1, true);
					break;
			}
		}
	}

	@Override
	public void onEvent(Event msg) {
		// Only the two edit-mode types registered in onStart are handled; other types fall
		// through.
		switch (msg.type) {
			case ENTER_EDIT_MODE:
				enterEditMode();
				break;
			case EXIT_EDIT_MODE:
				exitEditMode();
				break;
			default:
				break;
		}

	}

	/**
	 * Set and cleared only by the edit-mode events; onBackPressed reads it.
	 */
	private boolean editMode = false;

	private void enterEditMode() {
		editMode = true;
		// Edit mode hides both the title bar and the tab bar; exitEditMode shows them again.
		mLayoutTitle.setVisibility(View.GONE);
		mLayoutRgMain.setVisibility(View.GONE);
	}

	private void exitEditMode() {
		editMode = false;
		mLayoutTitle.setVisibility(View.VISIBLE);
		mLayoutRgMain.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onBackPressed() {
		// In edit mode the back key is consumed and the received-gifts page is asked to leave edit
		// mode; editMode itself is cleared only when an EXIT_EDIT_MODE event arrives.
		if (editMode) {
			if (gotGiftPage != null) {
				gotGiftPage.exitEditMode();
			}
			return true;
		}
		return super.onBackPressed();
	}
}
