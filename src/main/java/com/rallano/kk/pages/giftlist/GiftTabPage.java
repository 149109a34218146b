/*
 * Hosts three gift lists (personal, privilege and guild-exclusive) as swipeable tabs, kept in step
 * with a radio group and a sliding indicator. A radio change loads the matching list once and
 * moves the pager. When a swipe settles, the radio for the current item is checked, which feeds
 * back into onCheckedChanged. Each list page is shown lazily the first time its tab is picked, and
 * tabPages records which ones have been shown.
 */
package com.rallano.kk.pages.giftlist;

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
import com.rallano.kk.lib.page.PagerPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ViewPagerId;

@ViewPagerId(value = R.id.vp_gift_list)
@LayoutId(value = R.layout.page_game_detail_gift_list)
public class GiftTabPage extends PagerPage implements ViewPager.OnPageChangeListener,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	@BindView(id = R.id.vp_gift_list, listener = ViewPager.OnPageChangeListener.class)
	private ViewPager mViewPager;
	@BindView(id = R.id.topNavIndicator)
	private View mTopNavIndicator;
	@BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;
	
	private SparseArray tabViews = new SparseArray(3);
	private SparseArray tabPages = new SparseArray(3);
	private PagerAdapter pagerAdapter;
	private int indicatorWidth;
	private int indicatorOffset;
	/**
	 * Last radio id handled; onCheckedChanged ignores a repeat of it.
	 */
	private int checkedId;
	private GuildGiftListPage guildExclusivePage = null;
    private BizKaListPage privilegePage = null;
    private PersonalGiftListPage personalPage = null;
	private int gameId;
	private String gameName;
	
	public GiftTabPage(PageActivity handler, int gameId, String gameName) {
		super(handler);
		this.gameId = gameId;
		this.gameName = gameName;
		initPage();
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("game_detail_gift_list_page```");
	}
	
	private void initPage() {
		mCommRight.setVisibility(View.GONE);
		mCommTitle.setText(gameName);
		
		initTabs();
		selectDefaultTab();
		// selectDefaultTab sets checkedId before checking the radio, so onCheckedChanged skips
		// that check; the first tab is therefore loaded here directly.
		loadTabPage(0, personalPage);
	}
	
	private void initTabs() {
		initIndicator();
		personalPage = new PersonalGiftListPage(activity, gameId, 0);
        privilegePage = new BizKaListPage(activity, gameId);
        guildExclusivePage = new GuildGiftListPage(activity, gameId, 0);
        // The tab indexes here must match the pager positions and the indexes used in
        // onCheckedChanged.
        tabViews.put(0, personalPage.getView());
		tabViews.put(1, privilegePage.getView());
		tabViews.put(2, guildExclusivePage.getView());
		pagerAdapter = new GiftTabAdapter(this, tabViews);
		mViewPager.setAdapter(pagerAdapter);
	}
	
	private void selectDefaultTab() {
		checkedId = R.id.rb_personal_gift;
		selectRadio(checkedId);
	}
	
	public void selectRadio(int id) {
		mRadioGroup.check(id);
	}
	
	@Override
	public void onShow(Object data) {
	   mViewPager.requestLayout();
	   super.onShow(data);
	}
	
	private void initIndicator() {
		// indicatorWidth is one third of the screen width, the slot per tab, and indicatorOffset
		// centres the indicator in its slot. Example: a 1080-pixel screen gives 360, and a
		// 120-pixel indicator then gives an offset of 120.
		indicatorWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
		int indicatorWith = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
		// layout params
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        indicatorOffset = (indicatorWidth - indicatorWith) / 2;
        layoutParams.leftMargin = indicatorOffset;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		}
	}
	
	@Override
	public void onPageSelected(int id) {
		if (id == 0) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				selectRadio(R.id.rb_personal_gift);
				break;
			case 1:
				selectRadio(R.id.rb_privilege_gift);
				break;
			case 2:
				selectRadio(R.id.rb_guild_exclusive);
				break;
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Once a swipe settles, the radio is synced, which in
		// turn loads the tab page through onCheckedChanged.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				selectRadio(R.id.rb_personal_gift);
				break;
			case 1:
				selectRadio(R.id.rb_privilege_gift);
				break;
			case 2:
				selectRadio(R.id.rb_guild_exclusive);
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int currentPage, float offset, int deltaPixel) {
		// layout params
		ViewGroup.MarginLayoutParams layoutParams = 
				(ViewGroup.MarginLayoutParams) this.mTopNavIndicator.getLayoutParams();
		// Slides the indicator by the fraction scrolled. In the 360/120 example with a 120-wide
		// indicator, width plus twice the offset is 360, one slot. At page 0 and offset 0.5 the
		// margin is 0 + 120 + 180 = 300.
		layoutParams.leftMargin = (indicatorWidth * currentPage) + 
				indicatorOffset + (int)((mTopNavIndicator.getWidth() + 
				2 * indicatorOffset) * offset);
		this.mTopNavIndicator.requestLayout();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		// The guard stops the feedback from onPageScrollStateChanged from reloading or
		// re-scrolling to the tab already shown.
		if (checkedId != id) {
			checkedId = id;
			switch (checkedId) {
			case R.id.rb_personal_gift:
				loadTabPage(0, personalPage);
                mViewPager.setCurrentItem(0, true);
				break;
			case R.id.rb_privilege_gift:
				loadTabPage(1, privilegePage);
                mViewPager.setCurrentItem(1, true);
				break;
			case R.id.rb_guild_exclusive:
				loadTabPage(2, guildExclusivePage);
				mViewPager.setCurrentItem(2, true);
				break;
			}
		}
	}
	
	private void loadTabPage(int index, SimplePage page) {
		// A page already stored is not shown again, so returning to a tab keeps its loaded list.
		if (tabPages.get(index) == null) {
			tabPages.put(index, page);
			page.onShow(null);
		}
	}

}
