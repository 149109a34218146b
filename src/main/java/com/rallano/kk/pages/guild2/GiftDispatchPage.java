/*
 * Lets the user pick gift recipients across two tabs, a member picker and a fan search, held in a
 * ViewPager. Each child page reports selection changes through GiftDispatchPagerAdapter, which
 * calls addMember or removeMember here. Those two methods keep a row of avatar views and
 * selectedUserIds in the same order. The confirm button shows the count and hands the ids to the
 * GuildMemberSource. The tab radio buttons drive the pager, and pager scrolling slides the
 * indicator and re-checks the matching radio button once scrolling stops.
 */
package com.rallano.kk.pages.guild2;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ViewPagerId;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.pages.guild.GuildMemberSource;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewPagerId(id = R.id.vp_member_list)
@LayoutId(id = R.layout.page_team_gift_dispatch)
public class GiftDispatchPage extends BasePage implements OnPageChangeListener,
		OnClickListener {

	@BindView(id = R.id.tv_comm_title)
	private TextView mTitle;

	@BindView(id = R.id.btn_comm_back, listener = OnClickListener.class)
	private TextView mTvBack;

	@BindView(id = R.id.btn_confirm, listener = OnClickListener.class)
	private Button mBtnConfirm;

	@BindView(id = R.id.rb_left, listener = OnClickListener.class)
	private RadioButton mRbLeft;

	@BindView(id = R.id.rg_main)
	private RadioGroup mRadioGroup;

	@BindView(id = R.id.rb_right, listener = OnClickListener.class)
	private RadioButton mRbRight;

	@BindView(id = R.id.topNavIndicator)
	private View mTopNavIndicator;

	@BindView(id = R.id.vp_member_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;
	@BindView(id = R.id.layout_item)
	private LinearLayout mLayoutGuildMemberItem;

	/**
	 * Selected user ids, kept in the same order as the avatar views in mLayoutGuildMemberItem;
	 * removeMember relies on that shared order.
	 */
	private List selectedUserIds = new ArrayList();

	private GuildMemberSource giftInfo;

	/**
	 * Limit taken from the gift source's member count; addMember compares the selection size
	 * against it.
	 */
	private int remainingCount = 0;

	/**
	 * Child pages created lazily by GiftDispatchPagerAdapter; the array stays null until the
	 * adapter builds its first page, and onStop forwards the stop to the pages.
	 */
	PageBase[] pages;

	public GiftDispatchPage(PageActivity activity, GuildMemberSource giftInfo) {
		super(activity);
		this.giftInfo = giftInfo;
		this.remainingCount = this.giftInfo.getMemberCount();
		initViews();
	}

	@Override
	public void onShow(Object arg) {

	}

	private void initViews() {
		mTitle.setText("选择");
		GiftDispatchPagerAdapter mAdapter = new GiftDispatchPagerAdapter(this);
		mViewPager.setAdapter(mAdapter);
		initIndicator();
	}

	private int indicatorOffset;

	private int tabWidth;

	private void initIndicator() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Two tabs share the screen width. For example, 1080 px gives tabWidth 540, and a 100 px
		// indicator then gets an offset of (540 - 100) / 2 = 220.
		tabWidth = dm.widthPixels / 2;
		int indicatorWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.nav_indicator_width_2_tab_item);
		MarginLayoutParams indicatorLP = (MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		// center the indicator inside the first tab
		indicatorOffset = (tabWidth - indicatorWidth) / 2;
		indicatorLP.leftMargin = indicatorOffset;
	}

	void addMember(JSONObject jsonObject) {
		// Shows a toast when the selection size already equals remainingCount.
		if (selectedUserIds.size() == remainingCount) {
			Toast.makeText(activity, "无法选择，选择人数超过剩余礼包数量", Toast.LENGTH_SHORT)
					.show();
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.page_friend_logo_item,
				null);
		RoundImageView image = (RoundImageView) view
				.findViewById(R.id.iv_friend_logo_item);
		AppUtils.loadThumbnail(image, jsonObject.optString("picture_url"),
				R.drawable.user_default_avatar);
		// The user id is stored as the view tag so removeMember can find this avatar again.
		view.setTag(jsonObject.optInt("user_id"));
		mLayoutGuildMemberItem.addView(view);

		selectedUserIds.add(jsonObject.optInt("user_id"));
		refreshConfirmText();
	}

	void removeMember(JSONObject jsonObject) {
		// If no avatar carries the user's id, nothing is removed, but the button text is still
		// refreshed.
		for (int i = 0; i < mLayoutGuildMemberItem.getChildCount(); i++) {
			View child = mLayoutGuildMemberItem.getChildAt(i);
			if ((Integer) child.getTag() == jsonObject
					.optInt("user_id")) {
				// Index i addresses both the child view and selectedUserIds because addMember
				// appends to both together; remove(int) removes by position, not by value.
				mLayoutGuildMemberItem.removeViewAt(i);
				selectedUserIds.remove(i);
				break;
			}
		}
		refreshConfirmText();
	}

	private void refreshConfirmText() {
		// For example, three selected users give a label ending in (3).
		String text = "确定(" + selectedUserIds.size() + ")";
		mBtnConfirm.setText(text);
	}

	@Override
	public void onStop() {
		super.onStop();
		// pages stays null until the adapter creates a child page.
		if (pages != null) {
			for (PageBase page : pages) {
				page.onStop();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.rb_left:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_right:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_confirm:
			// Confirm only hands over the selected ids; it does not close the page.
			if (giftInfo != null)
				giftInfo.setMembers(selectedUserIds);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		MarginLayoutParams indicatorLp = (MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		// The indicator moves tabWidth per page, plus a fraction of its width and both side
		// offsets, which add up to tabWidth when it is laid out at its dimension width. With
		// tabWidth 540, offset 220 and width 100: position 0 at 0.5 gives 220 + 0 + 540 * 0.5 =
		// 490, and position 1 at 0 gives 760.
		indicatorLp.leftMargin = indicatorOffset + tabWidth * position
				+ (int) ((mTopNavIndicator.getWidth() + 2 * indicatorOffset)
						* positionOffset);
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The radio group is synced only after scrolling settles, so a swipe checks the matching
		// tab once the pager is idle.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkRadioButton(R.id.rb_left);
				break;
			case 1:
				checkRadioButton(R.id.rb_right);
				break;
			default:
				break;
			}
		}
	}

	private void checkRadioButton(int id) {
		mRadioGroup.check(id);
	}

}
