/*
 * Builds a walkthrough pager in the constructor. addGuidePage inflates one item per image into
 * pages, then the indicator is sized to that list and the pager gets a GuidePagerAdapter built on
 * this page. Only one image is added here, with its quit button shown and wired to quit listeners.
 * When a scroll settles, the indicator moves to the current page. On the last page, a hidden quit
 * button is revealed by sliding it up while it fades in.
 */
package com.rallano.kk.pages.start;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.Page;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.ContentLayout;
import com.rallano.kk.lib.ui.PageIndicator;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layout = R.layout.page_user_guide)
public class UserGuidePage extends Page implements ViewPager.OnPageChangeListener{

	private PageIndicator indicator;
	private ViewPager pager;
	List<View> pages = new ArrayList<View>();

	public UserGuidePage(PageActivity activity) {
		super(activity);
		// Views are set up at construction rather than in onCreate.
		initViews();
	}

	@Override
	public void onCreate(Object data) {
		super.onCreate(data);
	}

	private void initViews() {
		this.pager = (ViewPager) findViewById(R.id.vp_user_guide);
		pager.setOnPageChangeListener(this);
		indicator = (PageIndicator) findViewById(R.id.page_indicator);
		LayoutInflater inflater = activity.getLayoutInflater();
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		addGuidePage(inflater,frame,R.drawable.walkthrough02,true);
		Resources res= activity.getResources();
		Drawable[] dotDrawables = new Drawable[2];
		dotDrawables[0] = res.getDrawable(R.drawable.page_walkthrough_normal);
		dotDrawables[1] = res.getDrawable(R.drawable.page_walkthrough_current);
		// Fades between the normal and current dot images, and is handed to the indicator as its
		// dot drawable.
		TransitionDrawable currentDrawable = new TransitionDrawable(dotDrawables);
		indicator.setDotDrawable(currentDrawable);
		// The item count is read from pages, so it must come after every addGuidePage call; here
		// it is 1.
		indicator.setItemCount(pages.size());
		indicator.setCurrentItem(0);
		pager.setAdapter(new GuidePagerAdapter(this));
	}
	
	private void addGuidePage(LayoutInflater inflater,Rect frame,int resId,boolean needQuitButton){
		// Inflated with a null root, so the item's root layout_ attributes are not applied at this
		// point.
		View content = inflater.inflate(R.layout.user_guide_item, null);
		
		// True shows the button with click and long-click quit listeners; false hides it, so
		// onPageScrollStateChanged can reveal it on the last page.
		if(needQuitButton){
			View button = content.findViewById(R.id.btn_quit_user_guide);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new QuitGuideClickListener(this));
			button.setOnLongClickListener(new QuitGuideLongClickListener(this));
		} else {
			content.findViewById(R.id.btn_quit_user_guide).setVisibility(View.GONE);
		}
		
		ImageView guide = (ImageView) content.findViewById(R.id.iv_user_guide);
		guide.setImageResource(resId);
		pages.add(content);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	

	public void onPageSelected(int position) {
		
		
	}

	public void onPageScrollStateChanged(int state) {
		// Acting only at IDLE updates the indicator once per settled swipe, not on every drag
		// frame.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			indicator.setCurrentItem(pager.getCurrentItem());
			int pageIndex = pager.getCurrentItem();
			// Example: with one page, index 0 + 1 equals size 1, so that page counts as the last
			// one.
			if(pageIndex + 1 == pages.size()){
				View button = pages.get(pageIndex).findViewById(R.id.btn_quit_user_guide);
				// GONE means the button has not been revealed yet; once it is set VISIBLE, this
				// check stops the animation from running again.
				if(button.getVisibility() == View.GONE){
					button.setOnClickListener(new GuideButtonClickListener(this));
					Resources res = activity.getResources();
					int height = res.getDimensionPixelSize(R.dimen.user_guide_button_height);
					int margin = res.getDimensionPixelSize(R.dimen.user_guide_button_margin_bottom);
					// The slide starts below the resting place by the button height plus its
					// bottom margin, e.g. 40 + 16 = 56 pixels.
					float fromYDelta = height + margin;
					float toYDelta = 0f;
					TranslateAnimation ta = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.ABSOLUTE, fromYDelta,
							Animation.RELATIVE_TO_SELF, toYDelta);

					AlphaAnimation aa = new AlphaAnimation(0f, 1f);
					
					// True shares one interpolator, and the 500 ms duration set on the group
					// applies to both the slide and the fade.
					AnimationSet set = new AnimationSet(true);
					set.setDuration(500);
					set.addAnimation(ta);
					set.addAnimation(aa);
					button.setVisibility(View.VISIBLE);
					button.startAnimation(set);
				}
			}
		}
	}

}
