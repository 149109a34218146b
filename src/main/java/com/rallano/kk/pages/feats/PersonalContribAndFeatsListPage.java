/*
 * Shows a two-tab pager, contribution at index 0 and feats at index 1, with a radio group, a
 * sliding indicator, a title and one help label per tab. Radio checks and pager movement drive
 * each other. onCheckedChanged loads the chosen child page once through cachePage and scrolls the
 * pager. The pager callbacks check the radio that matches the settled item. The checkedId
 * comparison turns a repeated check into a no-op, so the two directions do not keep re-triggering
 * each other. onPageScrolled slides the indicator, and the help labels open web pages built from
 * ConfigManager's host and port.
 */
package com.rallano.kk.pages.feats;

import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.lib.page.annotation.ContentView;
import com.rallano.kk.lib.page.annotation.InjectView;
import com.rallano.kk.lib.page.annotation.PagerViewId;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.ChildPage;

@ContentView(id = R.layout.page_contribution_feats_list)
@PagerViewId(id = R.id.vp_gift_list)
public class PersonalContribAndFeatsListPage extends BasePage implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Tab numbers start at 1, while the pager indices used in this class start at 0.
     */
    public static int TAB_CONTRIBUTION = 1;

    public static int TAB_FEATS = 2;

    public static int TAB_THIRD = 3;

    public static int TAB_FOURTH = 4;

    public static int MODE_CONTRIBUTION = 1;
    public static int MODE_FEATS = 2;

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

    @InjectView(id = R.id.tv_contribution, listener = View.OnClickListener.class)
    private TextView mTvContributionInstruct;
    @InjectView(id = R.id.tv_feat, listener = View.OnClickListener.class)
    private TextView mTvFeatInstruct;

    @InjectView(id = R.id.layout_rg_main)
    private View mLayoutRgMain;

    @InjectView(id = R.id.layout_title)
    private View mLayoutTitle;


    /**
     * Width of one tab slot and the left offset of the indicator inside a slot; onPageScrolled
     * combines both into the indicator's left margin.
     */
    private int tabWidth;
    private int indicatorMargin;
    /**
     * Radio id last handled by onCheckedChanged; comparing against it makes repeated checks of the
     * same tab do nothing.
     */
    private int checkedId;

    private ContributionPage contributionPage;
    private FeatsPage featsPage;

    /**
     * Child pages keyed by pager index; a non-null entry marks that index as already loaded.
     */
    private SparseArray<ChildPage> pages;


    protected PersonalContribAndFeatsListPage() {
        super(null);
    }


    /**
     * RadioGroup.check notifies the checked-change listener, so this is how the pager callbacks
     * switch tabs through onCheckedChanged.
     */
    public void checkTab(int checkedId) {
        mRadioGroup.check(checkedId);
    }


    @Override
    public void onMessage(Object result) {
        super.onMessage(result);
    }

    @Override
    public void onShow(Object data) {
        // Asks the pager to lay itself out again each time the page is shown, before the base
        // class handles the show.
        mViewPager.requestLayout();
        super.onShow(data);
    }

    @Override
    public void onClick(View v) {
        // Back hides the page with animation; each instruction label opens the description page
        // for its own tab.
        switch (v.getId()){
            case R.id.btn_comm_back:
                this.hideAnimated(true);
                break;
            case R.id.tv_contribution:
                // Host and port are read from ConfigManager on every click, so the link follows
                // whatever website server is configured at that moment.
                String url2 = String.format(
                        "http://%1$s:%2$s/web/guild.getLevelDescription",
                        ConfigManager.getInstance().getWebsiteHost(), ConfigManager.getInstance().getWebsitePort());
                com.rallano.kk.utils.AppUtils.openWebPage(this.activity, url2);
                break;
            case R.id.tv_feat:
                String url = String.format(
                        "http://%1$s:%2$s/web/guild.getFeatDescription",
                        ConfigManager.getInstance().getWebsiteHost(), ConfigManager.getInstance().getWebsitePort());
                com.rallano.kk.utils.AppUtils.openWebPage(this.activity, url);
                break;

            default:
                break;
        }
    }



    @Override
    public void onPageScrollStateChanged(int state) {
        // The tab, title and help link are synced only once a swipe has settled.
        if (state==ViewPager.SCROLL_STATE_IDLE){
            // Index 0 maps to the contribution tab and 1 to feats; any other index leaves the
            // views as they are. The title and labels are also set here because onCheckedChanged
            // skips its work when the tab id is unchanged.
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_contribution);
                    mCommTitle.setText("我的贡献记录");
                    mTvContributionInstruct.setVisibility(View.VISIBLE);
                    mTvFeatInstruct.setVisibility(View.GONE);
                    break;
                case 1:
                    mCommTitle.setText("我的功勋记录");
                    mTvContributionInstruct.setVisibility(View.GONE);
                    mTvFeatInstruct.setVisibility(View.VISIBLE);
                    checkTab(R.id.rb_feats);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Does anything only for position 0, and then switches on the pager's current item rather
        // than on position. It sets the radio and labels but not the title.
        if(position==0){
            switch (mViewPager.getCurrentItem()) {
                case 0:
                    checkTab(R.id.rb_contribution);
                    mTvContributionInstruct.setVisibility(View.VISIBLE);
                    mTvFeatInstruct.setVisibility(View.GONE);
                    break;
                case 1:
                    checkTab(R.id.rb_feats);
                    mTvFeatInstruct.setVisibility(View.VISIBLE);
                    mTvContributionInstruct.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

    }

    // Moves the tab indicator along with the pager scroll.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: with tabWidth 360 and indicatorMargin 120, position 0 and offset 0.5 give 0 +
        // 120 + (indicator width + 240) × 0.5. For a 120-pixel indicator that is 300, and offset 1
        // gives 480, the margin of slot 1.
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) mTopNavIndicator.getLayoutParams();
        flp.leftMargin = this.tabWidth * position +
                this.indicatorMargin +
                (int) ( (mTopNavIndicator.getWidth() + this.indicatorMargin * 2) * positionOffset);
        // The new margin only takes effect after a layout pass, so one is requested on every
        // scroll step.
        mTopNavIndicator.requestLayout();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // Skipping an unchanged id stops a check issued from a pager callback from scrolling the
        // pager again.
        if (checkedId != checkId) {
            checkedId = checkId;
            switch (checkId) {
                case R.id.rb_contribution:
                    // The child page is loaded before the pager scrolls to it, so its first load
                    // happens when its tab is first picked.
                    cachePage(0, contributionPage);
                    mViewPager.setCurrentItem(0, true);
                    mTvContributionInstruct.setVisibility(View.VISIBLE);
                    mTvFeatInstruct.setVisibility(View.GONE);
                    mCommTitle.setText("我的贡献记录");
                    break;
                case R.id.rb_feats:
                    mTvContributionInstruct.setVisibility(View.GONE);
                    cachePage(1, featsPage);
                    mViewPager.setCurrentItem(1, true);
                    mTvFeatInstruct.setVisibility(View.VISIBLE);
                    mCommTitle.setText("我的功勋记录");
                    break;
                default:
                    break;
            }
        }
    }

    // Loads a tab page the first time it is shown.
    private void cachePage(int index, ChildPage p) {
        // Entries are never removed, so each index loads at most once; a later call with a
        // different page for the same index does nothing.
        if (this.pages.get(index) == null) {
            this.pages.put(index, p);
            p.load(null);
        }
    }


}
