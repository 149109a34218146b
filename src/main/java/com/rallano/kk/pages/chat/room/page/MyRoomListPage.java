/*
 * Shows the access list at pager page 0 and the collect list at page 1 under a two-tab radio group
 * with a sliding indicator. Tab checks move the pager; pager scrolling moves the indicator and,
 * once settled, checks the matching tab. While shown, it reloads the lists on room events from the
 * event bus, and onDestroy removes those listeners.
 */
package com.rallano.kk.pages.chat.room.page;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.room.launcher.ChatRoomLauncher;
import com.rallano.kk.pages.chat.room.inner.RoomAccessPage;
import com.rallano.kk.pages.chat.room.inner.RoomCollectPage;
import com.rallano.kk.pages.common.TitleBarPage;

@PageLayout(layout = R.layout.page_chat_room_list)
public class MyRoomListPage extends TitleBarPage implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, EventListener {
	@BindView(id = R.id.rg_title_selector, listener = RadioGroup.OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;

	@BindView(id = R.id.view_top_nav_indicator)
	private View mTopNavIndicator;

	@BindView(id = R.id.vp_chat_room_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;

	private RoomAccessPage accessPage;
	private RoomCollectPage collectPage;

	/**
	 * Resource id of the checked radio button, not a page index; it starts at 0.
	 */
	private int selectedTab;
	private int indicatorOffset;
	private int halfScreenWidth;

	private PagerAdapter pagerAdapter;

	public MyRoomListPage(PageActivity activity) {
		super(activity);

		setTitle("房间");
		setTitleBarMode(0);
		setRightText("创建");

		setupViewPager();
	}

	private void setupViewPager() {

		initTopNavIndicator();

		SparseArray pageArray = new SparseArray(2);
		accessPage = new RoomAccessPage(mActivity);
		collectPage = new RoomCollectPage(mActivity);

		pageArray.put(0, accessPage);
		pageArray.put(1, collectPage);

		pagerAdapter = new RoomPagerAdapter(this, pageArray);

		mViewPager.setAdapter(pagerAdapter);
	}

	/**
	 * Centers the indicator within the first of the two tabs.
	 */
	private void initTopNavIndicator() {
		halfScreenWidth = mActivity.getResources().getDisplayMetrics().widthPixels / 2;

		int dimensionPixelSize = mActivity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
		// Left margin that centers an indicator of the dimen width inside one half-screen tab;
		// e.g. a 1080 px screen gives 540, and a 100 px indicator gives (540 - 100) / 2 = 220.
		indicatorOffset = (halfScreenWidth  - dimensionPixelSize) / 2;

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
		layoutParams.leftMargin = indicatorOffset;
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		ChatRoomLauncher.launch(mActivity, false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Skips a tab that is already checked, so the check calls made by the pager handlers below
		// do not start a second scroll to the same page.
		if (selectedTab != checkedId) {
			selectedTab = checkedId;
			switch (checkedId) {

				case R.id.rb_room_access:
					mViewPager.setCurrentItem(0, true);
					break;

				case R.id.rb_room_collect:
					mViewPager.setCurrentItem(1, true);
					break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
		// Moves the indicator one tab width per page, since its laid-out width plus both side gaps
		// makes half the screen; with the numbers above, position 0 at offset 0.5 gives 220 + 540
		// * 0.5 = 490, and position 1 at offset 0 gives 220 + 540 = 760.
		layoutParams.leftMargin = indicatorOffset + (int) ((mTopNavIndicator.getWidth() + indicatorOffset * 2) * positionOffset) + position * halfScreenWidth;
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onPageSelected(int position) {
		// Acts only when page 0 is selected; reaching page 1 is synced to the tabs by the
		// idle-state handler below.
		if (position == 0) {
			switch (mViewPager.getCurrentItem()) {

				case 0:
					mRadioGroup.check(R.id.rb_room_access);
					break;

				case 1:
					mRadioGroup.check(R.id.rb_room_collect);
					break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

		// Checks the tab only once scrolling settles, so a swipe updates the radio group once
		// rather than during the drag.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {

				case 0:
					mRadioGroup.check(R.id.rb_room_access);
					break;

				case 1:
					mRadioGroup.check(R.id.rb_room_collect);
					break;
			}
		}
	}

	@Override
	public void onPageShow(Object data) {
		EventBus.getInstance().register(EventType.ROOM_CHAT_DISMISS, this);
		EventBus.getInstance().register(EventType.ROOM_CHAT_ACCESS_SUCCESS, this);
		// An Integer 1 passed on show scrolls to the collect list; any other value or type keeps
		// the current page.
		if (data instanceof Integer) {
			Integer v = (Integer) data;
			if (v == 1) {
				mViewPager.setCurrentItem(v, true);
			}
		}
	}

	@Override
	public void onEvent(Event message) {
		switch (message.type) {
			case ROOM_CHAT_DISMISS:
				// Reloads both lists only when both pages exist; an access success reloads just
				// the access list.
				if(collectPage != null && accessPage != null) {
					collectPage.reload();
					accessPage.reload();
				}
				break;
			case ROOM_CHAT_ACCESS_SUCCESS:
				if (accessPage != null) {
					accessPage.reload();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(EventType.ROOM_CHAT_DISMISS, this);
		EventBus.getInstance().unregister(EventType.ROOM_CHAT_ACCESS_SUCCESS, this);
	}

}
