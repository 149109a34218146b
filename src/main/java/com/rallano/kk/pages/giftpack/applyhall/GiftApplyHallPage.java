/*
 * Shows three gift tabs (privilege, novice and activation) as child pages in a ViewPager fed by
 * GiftPagerAdapter, with a radio group and a sliding indicator. The constructor runs init, which
 * hides the right button, sets the title, builds the child pages and the adapter, selects the
 * first tab and loads page 0. After that, a radio check lazily loads the target page and scrolls
 * to it, and a settled swipe checks the matching radio. checkedId blocks a repeated check of the
 * same tab. The indicator position comes from a third of the screen width.
 */
package com.rallano.kk.pages.giftpack.applyhall;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.ChildPage;
import com.rallano.kk.lib.page.annotation.ContentView;
import com.rallano.kk.lib.page.annotation.InjectView;
import com.rallano.kk.lib.page.annotation.PagerViewId;

@ContentView(id = R.layout.page_gift_pack_apply_hall)
@PagerViewId(id = R.id.vp_gift_list)
public class GiftApplyHallPage extends BasePage implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	@InjectView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;

	@InjectView(id = R.id.topNavIndicator)
	private View mTopNavIndicator;

	@InjectView(id = R.id.vp_gift_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;

	@InjectView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;

	@InjectView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;

	@InjectView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	private int tabWidth;
	private int indicatorMargin;
	private int checkedId;

	/**
	 * Root views of the child pages by pager index 0–2, handed to the adapter.
	 */
	private SparseArray<View> views = new SparseArray<View>(3);

	/**
	 * Child pages already loaded, by pager index.
	 */
	private SparseArray<ChildPage> pages = new SparseArray<ChildPage>(
			3);

	private PagerAdapter pagerAdapter;

	private PrivilegeGiftPage privilegeGiftPage = null;
	private NoviceGiftPage noviceGiftPage = null;
	private ActivationGiftPage activationGiftPage = null;

	/**
	 * init reads the views and the activity, so it runs only after the base constructor returns.
	 */
	public GiftApplyHallPage(PageActivity activity) {
		super(activity);
		this.init();
	}

	private void init() {

		mCommRight.setVisibility(View.GONE);
		mCommTitle.setText("队长申号");
		this.setupPages();
		// checkedId is set before the radio is checked, so the onCheckedChanged this triggers sees
		// no change and loads nothing. That is why page 0 is loaded explicitly on the next line.
		this.selectDefaultTab();
		this.cachePage(0, privilegeGiftPage);
	}

	private void setupPages() {
		// The indicator is placed in the first slot before the pages and adapter are built.
		this.computeIndicatorMargin();

		this.privilegeGiftPage = new PrivilegeGiftPage(activity);
		this.noviceGiftPage = new NoviceGiftPage(activity);
		this.activationGiftPage = new ActivationGiftPage(activity);

		// These indices must match the cases in onCheckedChanged and in the pager callbacks.
		this.views.put(0, privilegeGiftPage.getView());
		this.views.put(1, noviceGiftPage.getView());
		this.views.put(2, activationGiftPage.getView());

		this.pagerAdapter = new GiftPagerAdapter(this, this.views);

		mViewPager.setAdapter(this.pagerAdapter);
	}

	private void selectDefaultTab() {
		this.checkedId = R.id.rb_privilege_gift;
		this.checkTab(this.checkedId);
	}

	public void checkTab(int checkedId) {
		mRadioGroup.check(checkedId);
	}

	@Override
	public void onShow(Object data) {
		mViewPager.requestLayout();
		super.onShow(data);
	}

	private void computeIndicatorMargin() {
		// Example: a screen 1080 pixels wide gives tabWidth 360. With a 120-pixel indicator
		// dimension, the margin is (360 − 120) / 2 = 120, which centres the indicator in slot 0.
		// Integer division drops an odd pixel.
		this.tabWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
		int width = activity.getResources().getDimensionPixelSize(
				R.dimen.nav_indicator_width_2_tab_item);
		ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		this.indicatorMargin = (this.tabWidth - width) / 2;
		flp.leftMargin = this.indicatorMargin;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_comm_back:
			this.hideAnimated(true);
			break;

		default:
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The radio is synced to the settled page.
		if (state == ViewPager.SCROLL_STATE_IDLE) {

			// Items 0, 1 and 2 map to the privilege, novice and activation radios; other indices
			// change nothing.
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_privilege_gift);
				break;
			case 1:
				checkTab(R.id.rb_novice_gift);
				break;
			case 2:
				checkTab(R.id.rb_activation);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onPageSelected(int position) {
		// Acts only when position is 0, and then maps the pager's current item rather than
		// position.
		if (position == 0) {

			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_privilege_gift);
				break;
			case 1:
				checkTab(R.id.rb_novice_gift);
				break;
			case 2:
				checkTab(R.id.rb_activation);
				break;
			default:
				break;
			}

		}

	}

	// Moves the tab indicator along with the pager scroll.
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		// When the indicator is as wide as the dimension, width + 2 × margin equals tabWidth. With
		// 360 and 120, offset 1 gives 120 + 360 = 480, which is exactly slot 1's margin.
		flp.leftMargin = this.tabWidth * position + this.indicatorMargin
				+ (int) ((mTopNavIndicator.getWidth() + this.indicatorMargin * 2) * positionOffset);
		mTopNavIndicator.requestLayout();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unchanged id is ignored, which also covers the check made by selectDefaultTab.
		if (this.checkedId != checkedId) {
			this.checkedId = checkedId;
			switch (checkedId) {
			case R.id.rb_privilege_gift:
				this.cachePage(0, privilegeGiftPage);
				mViewPager.setCurrentItem(0, true);
				break;

			case R.id.rb_novice_gift:
				this.cachePage(1, noviceGiftPage);
				mViewPager.setCurrentItem(1, true);
				break;

			case R.id.rb_activation:
				this.cachePage(2, activationGiftPage);
				mViewPager.setCurrentItem(2, true);
				break;

			default:
				break;
			}
		}
	}

	// Loads a tab page the first time it is shown.
	private void cachePage(int index, ChildPage p) {
		// Entries are never removed, so each index loads at most once per instance.
		if (this.pages.get(index) == null) {
			this.pages.put(index, p);
			p.load(null);
		}
	}

}
