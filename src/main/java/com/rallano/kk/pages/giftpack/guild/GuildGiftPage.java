/*
 * Shows a guild's gifts in two swipeable tabs, a general list and a guild-exclusive list, under a
 * title bar, a radio group and a sliding indicator. The right title button is shown only when the
 * current user's guildPrivilege is 1 or 3, and it opens GiftHallPage. Both sub-pages are built up
 * front with the guild id, and their views are handed to the ViewPager. addPage runs each
 * sub-page's onLoad only on its first selection. Checking a tab moves the pager, a settled swipe
 * checks the matching tab, and checkedId stops repeat checks from reloading.
 */
package com.rallano.kk.pages.giftpack.guild;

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
import com.rallano.kk.pages.giftpack.hall.GiftHallPage;

/**
 * @info : 用户的战队礼包信息
 */
@ContentLayout(value = R.layout.page_guild_gift_pack)
@BindPager(id = R.id.vp_gift_list)
public class GuildGiftPage extends BasePage implements OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
    private RadioGroup mRadioGroup;
    private int checkedId;

    @BindView(id = R.id.vp_gift_list, listener = OnPageChangeListener.class)
    private ViewPager mViewPager;
    //top navigation
    private int tabWidth;
    private int indicatorOffset;

    @BindView(id = R.id.topNavIndicator)
    private View mTopNavIndicator;

    /**
     * Views for both tabs at indexes 0 and 1; pages records only the tabs whose onLoad has already
     * run.
     */
    private SparseArray<View> pageViews = new SparseArray<View>(2);
    private SparseArray<PageAdapter> pages = new SparseArray<PageAdapter>(2);

    private PagerAdapter pagerAdapter;

    private GuildExclusiveGiftPage guildExclusivePage = null;
    private KkGiftListPage personalGiftPage = null;

    /**
     * Passed to both sub-pages at construction; it is not read again afterwards.
     */
    private int guildId;

    public GuildGiftPage(PageActivity page, int guildId) {
        super(page);
        this.guildId = guildId;

        initUi();
    }

    private void initUi() {
        mCommTitle.setText("战队礼包");
        // Any guildPrivilege other than 1 or 3 leaves the hall button hidden, so its click case
        // cannot be reached.
        if (isGuildAdmin()){
            mCommRight.setText("礼包大厅");
            mCommRight.setVisibility(View.VISIBLE);
        }else{
            mCommRight.setVisibility(View.GONE);
        }

        initPages();

        // The default tab is recorded in checkedId before it is checked, so onCheckedChanged skips
        // it; the first tab is loaded directly on the next line instead.
        selectDefaultTab();
        addPage(0, personalGiftPage);
    }

    /**
     * 判断 战队管理权限
     */
   private boolean isGuildAdmin() {
        // Reads the current user from the application on each call, so the result reflects whoever
        // is signed in when the page is built.
        return (GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1 || GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3);
    }



    private void initPages() {

        initIndicator();

        personalGiftPage = new KkGiftListPage(activity, guildId);
        guildExclusivePage = new GuildExclusiveGiftPage(activity, guildId);

        pageViews.put(0, personalGiftPage.getContentView());
        pageViews.put(1, guildExclusivePage.getContentView());

        pagerAdapter = new GuildGiftPagerAdapter(this, pageViews);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void selectDefaultTab() {
        checkedId = R.id.rb_kk_gift;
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
        tabWidth = activity.getResources().getDisplayMetrics().widthPixels / 2;
        int indicatorWidth = activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
        ViewGroup.MarginLayoutParams indParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // With two tabs on a 1080-pixel screen each tab is 540 pixels; a 120-pixel indicator gets
        // (540 - 120) / 2 = 210 on each side.
        indicatorOffset = (tabWidth - indicatorWidth) / 2;
        indParams.leftMargin = indicatorOffset;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                goBack(true);
                break;
            case R.id.btn_comm_right:
                openPage(GiftHallPage.class, true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        // Idle state: after a swipe ends, the tab for the visible page is checked, which also
        // triggers that page's first load.
        if (state == 0) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_kk_gift);
                    break;
                case 1:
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
                    checkTab(R.id.rb_kk_gift);
                    break;
                case 1:
                    checkTab(R.id.rb_guild_exclusive);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        ViewGroup.MarginLayoutParams indParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // position picks the tab, and positionOffset slides the indicator toward the next one by
        // one tab width. With the numbers above, position 0 at offset 0.5 gives 210 + (120 + 420)
        // * 0.5 = 480.
        indParams.leftMargin = tabWidth * position + indicatorOffset + (int) ((mTopNavIndicator.getWidth() + indicatorOffset * 2) * positionOffset);
        mTopNavIndicator.requestLayout();
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only a different id loads the page and animates the pager to it.
		if (this.checkedId != checkedId) {
			this.checkedId = checkedId;
			switch (checkedId) {
			case R.id.rb_kk_gift:
				addPage(0, personalGiftPage);
				mViewPager.setCurrentItem(0, true);
				break;
			case R.id.rb_guild_exclusive:
				addPage(1, guildExclusivePage);
				mViewPager.setCurrentItem(1, true);
				break;
			}
		}
	}

    /**
     * Ensures each sub-page's onLoad(null) runs only once; repeat selections find it stored in
     * pages and skip it.
     */
    private void addPage(int index, PageAdapter pageAdapter) {
        PageAdapter page = pages.get(index);
        if(page == null) {
            pages.put(index, pageAdapter);
            pageAdapter.onLoad(null);
        }
    }
}
