/*
 * Hosts two tabs: a ViewPager showing GiftListPage and GiftBookListPage, kept in step with a radio
 * group and a sliding indicator. Checking a radio button loads that tab and moves the pager, and
 * pager events check the matching button. The checkedId guard in onCheckedChanged stops the two
 * from feeding each other. Each tab's page is shown only when it is first selected. Edit-mode
 * events hide the header, and back during edit mode goes to the gift list page.
 */
package com.rallano.kk.pages.gift;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.BasePage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.ContentId;
import com.rallano.kk.lib.page.annotation.LayoutId;

@ContentId(R.id.vp_gift_list)
@LayoutId(R.layout.page_personal_gift_list)
public class GiftTabsPage
  extends BasePage
  implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, EventListener
{
  @BindView(id=R.id.btn_comm_back, listener=View.OnClickListener.class)
  private TextView mCommBack;
  
  @BindView(id=R.id.vp_gift_list, listener=ViewPager.OnPageChangeListener.class)
  private ViewPager mViewPager;
  
  @BindView(id=R.id.btn_comm_right, listener=View.OnClickListener.class)
  private TextView mCommRight;
  
  @BindView(id=R.id.layout_title)
  private View mLayoutTitle;
  
  @BindView(id=R.id.layout_rg_main)
  private View mLayoutRgMain;
  
  @BindView(id=R.id.tv_comm_title)
  private TextView mCommTitle;
  
  @BindView(id=R.id.rg_main, listener=RadioGroup.OnCheckedChangeListener.class)
  private RadioGroup mRadioGroup;
  
  @BindView(id=R.id.topNavIndicator)
  private View mTopNavIndicator;
  
  private PagerAdapter pagerAdapter;
  
  private SparseArray pageViews;
  
  private SparseArray loadedPages;
  
  private int halfWidth;
  
  private int indicatorMargin;
  
  private int checkedId;
  
  private GiftListPage giftListPage;
  
  private GiftBookListPage bookListPage;
  
  private boolean editMode;
  
  public GiftTabsPage(PageActivity activity)
  {
    super(activity);
    init();
  }
  
  {
    // The instance initializer runs before the constructor body, so these arrays exist by the time
    // init fills them.
    this.pageViews = new SparseArray(2);
    this.loadedPages = new SparseArray(2);
    
    this.giftListPage = null;
    this.bookListPage = null;
    
    this.editMode = false;
  }
  
  private void init()
  {
    this.mCommRight.setVisibility(View.GONE);
    this.mCommTitle.setText("我的礼包");
    
    initPages();
    initDefaultTab();
    
    // initDefaultTab sets checkedId to rb_got before checking it, so onCheckedChanged returns
    // early for that id; that is why the first tab is loaded here directly.
    loadPage(0, this.giftListPage);
  }
  
  private void initPages() {
    initIndicator();
    
    this.giftListPage = new GiftListPage(this.activity);
    this.bookListPage = new GiftBookListPage(this.activity);
    
    // Keys 0 and 1 are pager positions, and they must match the loadPage indices and the radio
    // cases.
    this.pageViews.put(0, this.giftListPage.getRootView());
    this.pageViews.put(1, this.bookListPage.getRootView());
    
    this.pagerAdapter = new GiftPagerAdapter(this, this.pageViews);
    this.mViewPager.setAdapter(this.pagerAdapter);
  }
  
  private void initDefaultTab() {
    this.checkedId = R.id.rb_got;
    
    checkTab(this.checkedId);
  }
  
  public void checkTab(int id) {
    this.mRadioGroup.check(id);
  }
  
  @Override
  public void setData(Object params)
  {
    EventBus.getInstance().register(EventType.ENTER_EDIT_MODE, this);
    EventBus.getInstance().register(EventType.EXIT_EDIT_MODE, this);
    
    super.setData(params);
  }
  
  @Override
  public void onShow(Object params)
  {
    this.mViewPager.requestLayout();
    
    super.onShow(params);
  }
  
  // Centers the indicator under the first of the two tabs.
  private void initIndicator() {
    // For example, a 1080-pixel-wide screen gives halfWidth 540; with a 200-pixel indicator the
    // margin is (540 - 200) / 2 = 170, which centres it in the left half.
    this.halfWidth = (this.activity.getResources().getDisplayMetrics().widthPixels / 2);
    
    int tabIndicatorWidth = this.activity.getResources().getDimensionPixelSize(R.dimen.nav_indicator_width_2_tab_item);
    
    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.mTopNavIndicator.getLayoutParams();
    this.indicatorMargin = ((this.halfWidth - tabIndicatorWidth) / 2);
    lp.leftMargin = this.indicatorMargin;
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.btn_comm_back: 
      hideAnimated(true); return;
    }
  }
  
  @Override
  public void onPageScrollStateChanged(int state)
  {
    // When a swipe settles, the radio button follows the current page.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      switch (this.mViewPager.getCurrentItem()) {
      case 0: 
        checkTab(R.id.rb_got);
        break;
      case 1: 
        checkTab(R.id.rb_book);
      }
    }
  }
  
  /**
   * Moves the indicator with the swipe. Its left margin is halfWidth times the page, plus the base
   * margin, plus the offset fraction of indicator width plus twice the margin. For example, with a
   * 200-pixel indicator, margin 170 and halfWidth 540, position 0 at offset 0.5 gives 170 + 540 *
   * 0.5 = 440. A full offset lands at 710, the second tab's centred spot.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    ((ViewGroup.MarginLayoutParams)this.mTopNavIndicator.getLayoutParams()).leftMargin = (this.halfWidth * position + this.indicatorMargin + (int)((this.mTopNavIndicator.getWidth() + this.indicatorMargin * 2) * positionOffset));
    this.mTopNavIndicator.requestLayout();
  }
  
  @Override
  public void onPageSelected(int position) {
    // Acts only when position 0 is selected, then checks the tab that matches the pager's current
    // item.
    if (position == 0) {
      switch (this.mViewPager.getCurrentItem()) {
      case 0: 
        checkTab(R.id.rb_got);
        break;
      case 1: 
        checkTab(R.id.rb_book);
      }
    }
  }
  
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Skips an id that is already checked, which prevents reloading a tab and stops the pager and
    // radio group from re-triggering each other.
    if (this.checkedId == checkedId) {
      return;
    }
    this.checkedId = checkedId;
    
    switch (checkedId) {
    case R.id.rb_got: 
      loadPage(0, this.giftListPage);
      this.mViewPager.setCurrentItem(0, true);
      break;
    case R.id.rb_book: 
      loadPage(1, this.bookListPage);
      this.mViewPager.setCurrentItem(1, true);
    }
  }
  

  // Shows each tab's page only the first time it is selected.
  private void loadPage(int pageIndex, SimplePage page)
  {
    // loadedPages records which positions have already had onShow, so later selections of that tab
    // do nothing here.
    if (this.loadedPages.get(pageIndex) == null) {
      this.loadedPages.put(pageIndex, page);
      page.onShow(null);
    }
  }
  
  @Override
  public void onEvent(Event e)
  {
    switch (e.type) {
    case ENTER_EDIT_MODE: 
      enterEditMode();
      break;
    case EXIT_EDIT_MODE: 
      exitEditMode();
    }
  }
  
  /**
   * Hides the title bar and tab row while editing; exitEditMode shows them again.
   */
  private void enterEditMode()
  {
    this.editMode = true;
    
    this.mLayoutTitle.setVisibility(View.GONE);
    this.mLayoutRgMain.setVisibility(View.GONE);
  }
  
  private void exitEditMode() {
    this.editMode = false;
    
    this.mLayoutTitle.setVisibility(View.VISIBLE);
    this.mLayoutRgMain.setVisibility(View.VISIBLE);
  }
  
  @Override
  public boolean onBackPressed()
  {
    // In edit mode back is consumed and giftListPage is told to exit; the header stays hidden
    // until an EXIT_EDIT_MODE event reaches exitEditMode here.
    if (this.editMode) {
      if (this.giftListPage != null) {
        this.giftListPage.exitEditMode();
      }
      return true;
    }
    
    return super.onBackPressed();
  }
}
