/*
 * Lets the user pick team members across a two-tab ViewPager filled by MemberPagerAdapter, with a
 * sliding underline and radio buttons kept in step with the pager. The constructor takes the
 * remaining gift count from the callback as the selection limit, then sets the title, adapter and
 * indicator. addMember and removeMember keep the avatar row and selectedUserIds in the same order,
 * and each refreshes the count on the confirm button. Confirm passes the id list to the callback,
 * and any childPages are destroyed along with this page.
 */
package com.rallano.kk.pages.team;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.page.annotation.ViewPageRes;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.pages.guild.page.GiftDispatchCallback;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewPageRes(id = R.id.vp_member_list)
@ContentLayout(layout = R.layout.page_team_gift_dispatch)
public class TeamGiftDispatchPage extends BasePage implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	@BindView(id = R.id.topNavIndicator)
	private View mTopNavIndicator; // 滑动顶部导航
	@BindView(id = R.id.rb_left, listener = View.OnClickListener.class)
	private RadioButton mRbLeft;

	@BindView(id = R.id.rb_right, listener = View.OnClickListener.class)
	private RadioButton mRbRight;

	@BindView(id = R.id.rg_main)
	private RadioGroup mRadioGroup;

	@BindView(id = R.id.tv_comm_title)
	private TextView mTitle;

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mTvBack;

	@BindView(id = R.id.layout_item)
	private LinearLayout mLayoutGuildMemberItem;

	@BindView(id = R.id.btn_confirm, listener = View.OnClickListener.class)
	private Button mBtnConfirm;
	
	@BindView(id = R.id.vp_member_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;
	

	/**
	 * Half the screen width, so each tab fills one half.
	 */
	private int tabWidth;
	/**
	 * Left offset that centers the underline inside one tab.
	 */
	private int indicatorMargin;
	
	PageBase[] childPages;
	private List<Integer> selectedUserIds = new ArrayList<Integer>();
	private int maxSelect = 0;
	private GiftDispatchCallback callback;

	public TeamGiftDispatchPage(PageActivity activity, GiftDispatchCallback callback) {
		super(activity);
		this.callback = callback;
		// The callback is used right away, so it must be non-null when passed in.
		maxSelect = this.callback.getRemainingCount();
		initTitle();

	}

	@Override
	public void onCreate(Object data) {
	}

	private void initTitle() {
		mTitle.setText("选择");
		MemberPagerAdapter adapter = new MemberPagerAdapter(this);
		mViewPager.setAdapter(adapter);
		initNavIndicator();
	}

	private void initNavIndicator() {
		// Example: a 1080-pixel screen gives tabWidth 540; with a 200-pixel underline the margin
		// is (540 - 200) / 2 = 170.
		tabWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
		int indicatorWidth = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		indicatorMargin = (tabWidth - indicatorWidth) / 2;
		// 将layout的宽度/2-下划线的宽度/2=指示器座标
		params.leftMargin = indicatorMargin;
	}

	
	private void addMember(JSONObject data) {
		if(selectedUserIds.size() == maxSelect) {
			Toast.makeText(activity, "无法选择，选择人数超过剩余礼包数量",
					Toast.LENGTH_SHORT).show();
		}
		View itemLayout = LayoutInflater.from(activity).inflate(
				R.layout.page_friend_logo_item, null);
		RoundImageView ll = (RoundImageView) itemLayout
				.findViewById(R.id.iv_friend_logo_item);
		AppUtils.loadThumbnail(ll, data.optString("picture_url"),
				R.drawable.user_default_avatar);
		// The tag stores the user id so that removeMember can find this view again.
		itemLayout.setTag(data.optInt("user_id"));
		mLayoutGuildMemberItem.addView(itemLayout);
		// Ids are added in the same order as the views, so a child index also indexes
		// selectedUserIds.
		selectedUserIds.add(data.optInt("user_id"));
		updateConfirmText();
	}

	private void removeMember(JSONObject data) {
		for (int index = 0; index < mLayoutGuildMemberItem.getChildCount(); index++) {
			View child = mLayoutGuildMemberItem.getChildAt(index);
			// Unboxes the tag and compares it with the item's user_id; only the first match is
			// removed.
			if (((Integer)child.getTag()) == data.optInt("user_id")){
				mLayoutGuildMemberItem.removeViewAt(index);
				// remove(int) removes by position, which relies on the view order and the id order
				// being the same.
				selectedUserIds.remove(index);
				break;
			}
		}
		updateConfirmText();
	}
	
	private void updateConfirmText() {
		StringBuilder sb = new StringBuilder();
		// Example: three selected members give the text 确定(3).
		sb.append("确定(").append(
				selectedUserIds.size()).append(")");
		mBtnConfirm.setText(sb.toString());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// childPages may be null; when it is set, each child is destroyed after this page.
		if (childPages != null) {
			for (PageBase page : childPages) {
				page.onDestroy();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_left:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_right:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_comm_back:
			goBackAnimated(true);
			break;
		case R.id.btn_confirm:
			if (callback != null) {
				callback.onConfirm(selectedUserIds);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mTopNavIndicator
				.getLayoutParams();
		// Example: with tabWidth 540, margin 170 and a 200-pixel underline, position 0 at offset
		// 0.5 gives 170 + 0.5 × 540 = 440, and offset 1 reaches 710, the resting place on tab 1.
		params.leftMargin = position * tabWidth + indicatorMargin
				+ (int) (positionOffset * (mTopNavIndicator.getWidth() + 2 * indicatorMargin));
		// Without a new layout pass, the changed margin would not move the view.
		mTopNavIndicator.requestLayout();
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Radio buttons are updated only after scrolling stops, so dragging does not toggle them.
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
		this.mRadioGroup.check(id);
	}

}
