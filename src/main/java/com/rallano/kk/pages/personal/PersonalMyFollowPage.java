/*
 * Shows a title-bar page with two swipeable tabs, a FollowTab and a MatchTab, switched either by a
 * radio group or by swiping the ViewPager. Both tab views go into the pager adapter at
 * construction, but each tab's create(null) runs lazily through attachPage, with attachedPages
 * remembering which ones ran. Radio checks move the pager in onCheckedChanged, and a settled pager
 * checks the matching button through checkTab; checkedId keeps that round trip from repeating
 * work. An indicator view under the buttons slides by having its left margin changed as the pager
 * scrolls.
 */
package com.rallano.kk.pages.personal;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.match.tab.MatchTab;

/**
 * 用户个人中心我的关注页面
 */
@PageLayout(R.layout.page_personal_my_follow)
public class PersonalMyFollowPage extends TitleBarPage implements
    ViewPager.OnPageChangeListener,
    RadioGroup.OnCheckedChangeListener {

    /** 标签页按钮的组 */
    @BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
    private RadioGroup mRadioGroup;

    @BindView(id = R.id.topNavIndicator)
    private View mTopNavIndicator;//导航选中效果

    /** 页面内容 */
    @BindView(id = R.id.vp_follow_page_list, listener = ViewPager.OnPageChangeListener.class)
    private ViewPager mViewPager;

    /** 标签页适配器 */
    private PagerAdapter pagerAdapter;
    /** 标签页布局 */
    private SparseArray<View> tabViews;
    /** 标签页面 */
    private SparseArray<PageAdapter> attachedPages;
    /** 标签页框架 */
    private FollowTab publishTab = null;
    private MatchTab takePartTab = null;

    /** 当前选中的按钮id */
    private int checkedId;

    private int tabWidth;//一半宽度

    private int indicatorOffset;//导航偏移

    /**
     * Both sparse arrays must exist before initPage, which fills tabViews and attachedPages.
     */
    public PersonalMyFollowPage(PageActivity pa) {
        super(pa);
        this.tabViews = new SparseArray<View>(2); // 默认大小:普通/竞技-2
        this.attachedPages = new SparseArray<PageAdapter>(2); // 默认大小:普通/竞技-2
        initPage();
    }

    /**
     * initCheckedTab sets checkedId to rb_publish before checking that button, so onCheckedChanged
     * sees no change and skips tab 0. attachPage(0, publishTab) therefore creates the first tab
     * explicitly.
     */
    private void initPage() {
        setData(0);
        setTitle(mActivity.getString(R.string.label_my_follow));

        initTabs();
        initCheckedTab();
        attachPage(0, publishTab);
    }

    /**
     * initIndicator runs first so tabWidth and indicatorOffset are set before any scroll callback.
     * Key 0 is the follow tab and key 1 the match tab, matching the pager positions and the
     * indexes passed to attachPage.
     */
    private void initTabs() {
        initIndicator();
        this.publishTab = new FollowTab(mActivity);
        this.takePartTab = new MatchTab(mActivity);
        tabViews.put(0, publishTab.getContentView());
        tabViews.put(1, takePartTab.getContentView());
        pagerAdapter = new TopicPagerAdapter(this, tabViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    /** 初始化当前选中的tag */
    private void initCheckedTab() {
        checkedId = R.id.rb_publish;
        checkTab(checkedId);
    }

    public void checkTab(int checkedId) {
        mRadioGroup.check(checkedId);
    }

    /**
     * Centers the indicator inside the left half of the screen. For example, a 1080 px wide
     * display gives tabWidth 540; with a 100 px indicator, indicatorOffset is (540 - 100) / 2 =
     * 220, so the indicator starts 220 px from the left.
     */
    private void initIndicator() {
        tabWidth = mActivity.getResources().getDisplayMetrics().widthPixels / 2;
        int indicatorWidth = mActivity.getResources()
            .getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        indicatorOffset = (tabWidth - indicatorWidth) / 2;
        lp.leftMargin = indicatorOffset;
    }

    /*
     * ====================================================================
     * ========== ViewPager.OnPageChangeListener interface methods begin
     * ========= ====================================================================
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a swipe settles, checks the button for the page now shown. Through
        // onCheckedChanged, this also attaches a tab that is reached by swiping for the first
        // time.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_publish);
                    break;
                case 1:
                    checkTab(R.id.rb_take_part);
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection of position 0 is handled here; other positions get their button synced
        // when scrolling goes idle.
        if (position == 0) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_publish);
                    break;
                case 1:
                    checkTab(R.id.rb_take_part);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // Moves the indicator across one tab as positionOffset goes from 0 to 1. When the view's
        // width equals the indicator dimension, width plus twice the offset equals tabWidth. With
        // the 540/220/100 figures, position 0 at offset 0.5 gives 0 + 220 + 0.5 × 540 = 490 px.
        // requestLayout applies the new margin.
        lp.leftMargin = tabWidth * position + indicatorOffset + (int) (positionOffset * (mTopNavIndicator.getWidth() + indicatorOffset * 2));
        mTopNavIndicator.requestLayout();
    }

    /*
     * ====================================================================
     * ========== ViewPager.OnPageChangeListener interface methods end
     * =========== ====================================================================
     */

    /*
     * ==================================================================
     * ========== RadioGroup.OnCheckedChangeListener interface methods begin
     * ========== ==================================================================
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Comparing with checkedId makes repeated checks of the same button, such as those coming
        // back from the pager callbacks, do nothing. Smooth setCurrentItem is what moves the pager
        // when a button is tapped.
        if (this.checkedId != checkedId) {
            this.checkedId = checkedId;
            switch (checkedId) {
                case R.id.rb_publish:
                    attachPage(0, publishTab);
                    mViewPager.setCurrentItem(0, true);
                    break;
                case R.id.rb_take_part:
                    attachPage(1, takePartTab);
                    mViewPager.setCurrentItem(1, true);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * ==================================================================
     * ========== RadioGroup.OnCheckedChangeListener interface methods end
     * ========== ==================================================================
     */

    /**
     * 绑定子页面
     * @param index 位置
     * @param page 子页面
     */
    private void attachPage(int index, PageAdapter page) {
        // Creates each tab page at most once per index. A later call for an index that is already
        // stored does nothing, so returning to a tab does not create it again.
        if (attachedPages.get(index) == null) {
            attachedPages.put(index, page);
            page.create(null);
        }
    }

    /*
     * =============================================================== 生命周期
     * ===============================================================
     */

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShow(Object data) {
        // Asks the pager to lay out again each time this page is shown.
        super.onShow(data);
        mViewPager.requestLayout();
    }
}
