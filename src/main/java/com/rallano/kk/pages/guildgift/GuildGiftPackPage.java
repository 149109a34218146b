/*
 * Hosts two swipeable tabs for one guild id, a GuildKaListPage2 list and a GuildKaListPage list;
 * GuildGiftPagerAdapter feeds their views from a SparseArray to the ViewPager. The RadioGroup, the
 * pager and an indicator bar are kept in step. A checked radio button attaches its tab and moves
 * the pager, the pager going idle checks the matching button, and scroll offsets slide the
 * indicator. A right title button opening GiftPackHallPage appears only for guild privileges 1 and
 * 3.
 */
package com.rallano.kk.pages.guildgift;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PagerPage;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.ViewPagerId;
import com.rallano.kk.pages.giftpack.GiftPackHallPage;

@LayoutId(id = R.layout.page_guild_gift_pack)
@ViewPagerId(id = R.id.vp_gift_list)
public class GuildGiftPackPage extends PagerPage implements ViewPager.OnPageChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private PagerAdapter pagerAdapter;
    /**
     * Half the screen width, so each of the two tabs takes this many pixels.
     */
    private int tabWidth;
    /**
     * Left margin that centres the indicator inside one tab.
     */
    private int indicatorOffset;
    /**
     * Last checked radio id; onCheckedChanged uses it to ignore a repeat check of the same button.
     */
    private int checkedId;//已选择的tab项
    private int bizId;//对应公会id

    @BindView(id = R.id.rg_main, listener = RadioGroup.OnCheckedChangeListener.class)
    private RadioGroup mRadioGroup;

    @BindView(id = R.id.vp_gift_list, listener = ViewPager.OnPageChangeListener.class)
    private ViewPager mViewPager;

    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;

    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;

    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;

    @BindView(id = R.id.topNavIndicator)
    private View mTopNavIndicator;

    /**
     * Maps each pager position (0 or 1) to its tab view; the pager adapter reads it.
     */
    private SparseArray pages = new SparseArray(2);
    /**
     * Maps a position to its tab page once that tab has been attached; onDestroy walks only these
     * pages.
     */
    private SparseArray createdPages = new SparseArray(2);
    private GuildKaListPage2 giftPage = null;//KK礼包Tab
    private GuildKaListPage guildPage = null;//公会专享Tab

    public GuildGiftPackPage(PageActivity pageActivity, int id) {
        super(pageActivity);
        bizId = id;
        // initViews uses the @BindView fields, so they must already be bound when
        // super(pageActivity) returns.
        initViews();
    }

    private void initViews() {
        //界面初始化
        mCommTitle.setText("战队礼包");
        //仅角色1或3显示礼包大厅入口
        if (canManageGifts()) {
            mCommRight.setText("礼包大厅");
            mCommRight.setVisibility(View.VISIBLE);
        } else {
            mCommRight.setVisibility(View.GONE);
        }
        // Pages must exist before restoreTab checks a button. restoreTab presets checkedId, so the
        // resulting onCheckedChanged does nothing, and the first tab is attached explicitly below.
        setupPages();
        restoreTab();

        attachPage(0, giftPage);
    }

    private boolean canManageGifts() {
        // Privilege 1 or 3 lets the user manage gifts; any other value hides the right button.
        return GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1 || GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 3;
    }

    private void setupPages() {
        // The indicator margin is computed before the pager gets its adapter.
        computeIndicator();
        giftPage = new GuildKaListPage2(context, bizId);
        guildPage = new GuildKaListPage(context, bizId);
        pages.put(0, giftPage.getView());
        pages.put(1, guildPage.getView());
        pagerAdapter = new GuildGiftPagerAdapter(this, pages);
        mViewPager.setAdapter(pagerAdapter);
    }

    private void restoreTab() {
        // Preset so that the check on the next line matches checkedId and does not trigger
        // onCheckedChanged.
        checkedId = R.id.rb_kk_gift;
        checkTab(R.id.rb_kk_gift);
    }

    public void checkTab(int checkId) {
        mRadioGroup.check(checkId);
    }

    @Override
    public void onShow(Object data) {
        mViewPager.requestLayout();
        super.onShow(data);
    }

    private void computeIndicator() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // Example: a 1080-pixel screen gives tabWidth 540; with an indicator 120 pixels wide, the
        // offset is (540 - 120) / 2 = 210, which centres the indicator under tab 0.
        tabWidth = dm.widthPixels / 2;
        int indicatorWidth = this.context.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        indicatorOffset = (tabWidth - indicatorWidth) / 2;
        layoutParams.leftMargin = indicatorOffset;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                return;
            case R.id.btn_comm_right:
                activity.showPage(GiftPackHallPage.class, true);
                return;
            default:
                return;
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        // When the pager comes to rest, the button for the current page is checked. That check
        // moves the pager only if it names a different tab, and then only to the page it is
        // already on.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_kk_gift);
                    return;
                case 1:
                    checkTab(R.id.rb_guild_exclusive);
                    return;
                default:
                    return;
            }
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        if (position == 0) {
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_kk_gift);
                    return;
                case 1:
                    checkTab(R.id.rb_guild_exclusive);
                    return;
                default:
                    return;
            }
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        // Example: tabWidth 540, offset 210, indicator width 120. The moving span is 120 + 420 =
        // 540, one full tab. Position 0 at offset 0.5 gives 210 + 270 = 480, and position 1 at
        // offset 0 gives 540 + 210 = 750, centred under the second tab.
        layoutParams.leftMargin = (tabWidth * position) + indicatorOffset + ((int) ((mTopNavIndicator.getWidth() + (indicatorOffset * 2)) * offset));
        mTopNavIndicator.requestLayout();
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Repeat checks of the current tab, including the one made by restoreTab, are ignored.
        if (checkedId != checkId) {
            checkedId = checkId;
            switch (checkId) {
                case R.id.rb_guild_exclusive:
                    // The tab is attached before the pager moves, so its first onShow runs before
                    // it scrolls into view.
                    attachPage(1, guildPage);
                    mViewPager.setCurrentItem(1, true);
                    return;
                case R.id.rb_kk_gift:
                    attachPage(0, giftPage);
                    mViewPager.setCurrentItem(0, true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A tab page gets onShow only on its first attach, and createdPages remembers it. Later tab
     * switches do not show it again; onDestroy destroys it.
     */
    private void attachPage(int position, SimplePage simplePage) {
        if (createdPages.get(position) == null) {
            createdPages.put(position, simplePage);
            simplePage.onShow(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the tabs that were shown are destroyed with the page; they leave the event bus there.
        for (int i = 0; i < createdPages.size(); i++) {
            ((SimplePage) createdPages.valueAt(i)).onDestroy();
        }
    }
}
