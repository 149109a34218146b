/*
 * Shows a game's gifts in three swipeable tabs (personal, privilege and guild-exclusive) under a
 * radio group and a sliding indicator line. initPages builds all three sub-pages and hands their
 * content views to the ViewPager. addPage runs each sub-page's onLoad only the first time its tab
 * is chosen. The radio group and the pager stay in step both ways: checking a tab moves the pager,
 * and a settled swipe checks the matching tab.
 */
package com.rallano.kk.pages.giftpack.game;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.BindPager;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentLayout;

/**
 * @info: 游戏礼包界面, 包括 个人礼包、特权礼包和战队专属礼包
 */
@ContentLayout(value = R.layout.page_game_detail_gift_list)
@BindPager(id = R.id.vp_gift_list)
public class GameGiftListPage extends BasePage implements OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    //top navigation

    private int tabWidth;
    /**
     * Left gap that centers the indicator inside one tab; it is also the indicator's margin when
     * the first tab is showing.
     */
    private int indicatorOffset;

    /**
     * pageViews holds every tab's view for the pager. pages holds only the tabs whose onLoad has
     * already run, keyed by the same index 0 to 2.
     */
    private SparseArray<View> pageViews = new SparseArray<View>(3);
    private SparseArray<PageAdapter> pages = new SparseArray<PageAdapter>(3);

    private PagerAdapter pagerAdapter;
    private GuildExclusiveGiftListPage guildExclusivePage = null;
    private PrivilegeGiftListPage privilegeGiftPage = null;
    private PersonalGiftListPage personalGiftPage = null;

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
    private RadioGroup mRadioGroup;
    /**
     * The radio id currently treated as selected; onCheckedChanged compares against it to ignore
     * checks that change nothing.
     */
    private int checkedId;

    @BindView(id = R.id.vp_gift_list, listener = OnPageChangeListener.class)
    private ViewPager mViewPager;

    // Title Navigation
    private int gameId;
    private String title;
    @BindView(id = R.id.topNavIndicator)
    private View mTopNavIndicator;

    public GameGiftListPage(PageActivity page, int _gameId, String _title) {
        super(page);
        this.gameId = _gameId;
        this.title = _title;
        initUi();
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("game_detail_gift_list_page```");
    }

    private void initUi() {

        mCommRight.setVisibility(View.GONE);
        mCommTitle.setText(title);

        initPages();
        // selectDefaultTab stores checkedId before checking the button, so onCheckedChanged sees
        // no change and loads nothing; the first tab is therefore loaded explicitly on the next
        // line.
        selectDefaultTab();
        addPage(0, personalGiftPage);
    }

    private void initPages() {

        // Runs before the sub-pages are built, so tabWidth and indicatorOffset are set before any
        // scroll callback can use them.
        initIndicator();

        personalGiftPage = new PersonalGiftListPage(activity, gameId, 0);
        privilegeGiftPage = new PrivilegeGiftListPage(activity, gameId);
        guildExclusivePage = new GuildExclusiveGiftListPage(activity, gameId, 0);

        pageViews.put(0, personalGiftPage.getContentView());
        pageViews.put(1, privilegeGiftPage.getContentView());
        pageViews.put(2, guildExclusivePage.getContentView());

        pagerAdapter = new GameGiftPagerAdapter(this, pageViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void selectDefaultTab() {
        checkedId = R.id.rb_personal_gift;
        checkTab(checkedId);
    }

    public void checkTab(int viewId) {
        mRadioGroup.check(viewId);
    }

    @Override
    public void onShow(Object p) {
        mViewPager.requestLayout();
        super.onShow(p);
    }

    /**
     * 设置底部横线长度
     */
    private void initIndicator() {
        tabWidth = activity.getResources().getDisplayMetrics().widthPixels / 3;
        int indicatorWidth = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
        ViewGroup.MarginLayoutParams indParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // On a 1080-pixel screen each tab is 360 pixels wide; with a 120-pixel indicator the
        // offset is (360 - 120) / 2 = 120, which centers it.
        indicatorOffset = (tabWidth - indicatorWidth) / 2;
        indParams.leftMargin = indicatorOffset;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                goBack(true);
                break;
        }
    }

	@Override
	public void onPageScrollStateChanged(int state) {
		// State 0 is ViewPager.SCROLL_STATE_IDLE. Once a swipe settles, the current page's tab is
		// checked, which also loads that page on its first visit through onCheckedChanged.
		if (state == 0) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_personal_gift);
				break;
			case 1:
				checkTab(R.id.rb_privilege_gift);
				break;
			case 2:
				checkTab(R.id.rb_guild_exclusive);
				break;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			switch (mViewPager.getCurrentItem()) {
			case 0:
				checkTab(R.id.rb_personal_gift);
				break;
			case 1:
				checkTab(R.id.rb_privilege_gift);
				break;
			case 2:
				checkTab(R.id.rb_guild_exclusive);
				break;
			}
		}
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        ViewGroup.MarginLayoutParams indParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // The indicator's measured width plus two offsets is about one tab width, so the line
        // moves one tab per page. With the numbers above, position 0 at positionOffset 0.5 gives
        // 120 + (120 + 240) * 0.5 = 300.
        indParams.leftMargin = tabWidth * position + indicatorOffset + (int) ((mTopNavIndicator.getWidth() + indicatorOffset * 2) * positionOffset);
        mTopNavIndicator.requestLayout();
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only a real change loads the chosen page and animates the pager to it.
		if (this.checkedId != checkedId) {
			this.checkedId = checkedId;
			switch (checkedId) {
			case R.id.rb_personal_gift:
				addPage(0, personalGiftPage);
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.rb_privilege_gift:
				addPage(1, privilegeGiftPage);
				mViewPager.setCurrentItem(1, true);
				break;
			case R.id.rb_guild_exclusive:
				addPage(2, guildExclusivePage);
				mViewPager.setCurrentItem(2, true);
				break;
			}
		}
	}

    /**
     * onLoad(null) runs at most once per index; a later selection finds the page already stored
     * and does nothing.
     */
    private void addPage(int index, PageAdapter pageAdapter) {
        PageAdapter page = pages.get(index);
        if(page == null) {
            pages.put(index, pageAdapter);
            pageAdapter.onLoad(null);
        }
    }
}
