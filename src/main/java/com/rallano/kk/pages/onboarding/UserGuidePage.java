/*
 * Walkthrough screen built from three inflated guide items held in guideViews, a list that
 * GuidePagerAdapter reads directly for its count and views. initViews fills that list, sizes the
 * dot indicator from it and only then attaches the adapter. The pager's idle callback keeps the
 * indicator in step and, on the last page, can reveal the quit button with the same slide-and-fade
 * used on SplashPage. Leaving the guide goes through UserGuideDoneListener or
 * UserGuideSkipListener, and both of them show SplashPage.
 */
package com.rallano.kk.pages.onboarding;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.PageIndicator;

import java.util.ArrayList;
import java.util.List;

@com.rallano.kk.lib.page.annotation.LayoutId(value = com.rallano.kk.R.layout.page_user_guide)
public class UserGuidePage extends AnimatedPage implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    /**
     * Raw list of item Views shared with GuidePagerAdapter. Its order is the page order, and it
     * must not change after the adapter is set, or getCount and the pager disagree.
     */
    List guideViews;

    public UserGuidePage(PageActivity pageActivity) {
        super(pageActivity);
        this.guideViews = new ArrayList();
        this.initViews();
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);
    }

    private void initViews() {
        this.viewPager = (ViewPager) this.findView(com.rallano.kk.R.id.vp_user_guide);
        // Registered before the adapter exists; only onPageScrollStateChanged does any work.
        this.viewPager.setOnPageChangeListener(this);
        this.pageIndicator = (PageIndicator) this.findView(com.rallano.kk.R.id.page_indicator);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        Rect frame = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        this.addGuidePage(inflater, frame, com.rallano.kk.R.drawable.walkthrough01, false);
        this.addGuidePage(inflater, frame, com.rallano.kk.R.drawable.walkthrough02, false);
        // Only the third and last page is built with its quit button showing.
        this.addGuidePage(inflater, frame, com.rallano.kk.R.drawable.walkthrough03, true);
        Resources resources = this.activity.getResources();
        // Two-layer TransitionDrawable with the first layer for the other dots and the second for
        // the current one, handed to PageIndicator.
        TransitionDrawable dotDrawable = new TransitionDrawable(new Drawable[]{resources.getDrawable(com.rallano.kk.R
                .drawable.indicator_walkthrough_other), resources.getDrawable(com.rallano.kk.R.drawable
                .indicator_walkthrough_current)});
        this.pageIndicator.setDotDrawable(dotDrawable);
        // Counted from guideViews after all three pages are added, so the indicator shows 3 dots.
        this.pageIndicator.setItemCount(this.guideViews.size());
        this.pageIndicator.setCurrentItem(0);
        // Set last because getCount reads guideViews, which is only complete at this point.
        this.viewPager.setAdapter(new GuidePagerAdapter(this));
    }

    /**
     * Only a page added with withDoneButton shows the quit button, wired to UserGuideDoneListener.
     * The others hide it with GONE.
     */
    private void addGuidePage(LayoutInflater inflater, Rect frame, int resId, boolean withDoneButton) {
        // Inflated without a parent; the pager adapter adds it to the container later.
        View itemView = inflater.inflate(com.rallano.kk.R.layout.user_guide_item, null);
        if(withDoneButton) {
            View quitButton = itemView.findViewById(com.rallano.kk.R.id.btn_quit_user_guide);
            quitButton.setVisibility(View.VISIBLE);
            quitButton.setOnClickListener(new UserGuideDoneListener(this));
        }
        else {
            itemView.findViewById(com.rallano.kk.R.id.btn_quit_user_guide).setVisibility(View.GONE);
        }

        ((ImageView) itemView.findViewById(com.rallano.kk.R.id.iv_user_guide)).setImageResource(resId);
        // The order of calls to this method fixes the page order and the indicator positions.
        this.guideViews.add(itemView);
    }

    /**
     * Left empty: the indicator follows the pager only when scrolling goes idle, not during a drag
     * or on selection.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        View quitButton;
        // Once scrolling settles, sync the indicator and reveal the quit button on the last page.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            this.pageIndicator.setCurrentItem(this.viewPager.getCurrentItem());
            // nextItem equal to the list size means the current page is the last one: with 3 views
            // that is item 2.
            int nextItem = this.viewPager.getCurrentItem() + 1;
            int position = this.viewPager.getCurrentItem();
            if(nextItem == this.guideViews.size()) {
                quitButton = ((View) this.guideViews.get(position)).findViewById(com.rallano.kk.R.id.btn_quit_user_guide);
                // Acts only while the button is GONE. After the reveal it is VISIBLE, so later
                // idle states on this page leave its listener and animation alone.
                if(quitButton.getVisibility() == View.GONE) {
                    // setOnClickListener replaces any earlier listener with one that skips the
                    // version-300 preference write.
                    quitButton.setOnClickListener(new UserGuideSkipListener(this));
                    Resources resources = this.activity.getResources();
                    // The offset is the button height plus its bottom margin, so the button starts
                    // fully below its place: 48 px and 16 px give 64 px.
                    float offset = ((float) resources.getDimensionPixelSize(com.rallano.kk.R.dimen.user_guide_button_height)) + ((
                            float) resources.getDimensionPixelSize(com.rallano.kk.R.dimen.user_guide_button_margin_bottom));
                    TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.ABSOLUTE, offset, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                    AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500);
                    set.addAnimation(translate);
                    set.addAnimation(alpha);
                    quitButton.setVisibility(View.VISIBLE);
                    quitButton.startAnimation(set);
                }

                return;
            }
        }

        return;
    }
}
