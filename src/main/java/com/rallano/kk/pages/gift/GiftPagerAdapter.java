/*
 * Pager adapter over a fixed SparseArray of page root views keyed by position 0 to n-1.
 * instantiateItem adds the stored view and returns that same view as the page key, which
 * isViewFromObject matches by identity. destroyItem removes it again, so the same views move in
 * and out rather than being rebuilt. The page count is the array size.
 */
package com.rallano.kk.pages.gift;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

class GiftPagerAdapter
  extends PagerAdapter
{
  final GiftTabsPage page;
  private SparseArray views;
  
  public GiftPagerAdapter(GiftTabsPage page, SparseArray views)
  {
    this.page = page;
    this.views = views;
  }
  

  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)this.views.get(position));
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    container.addView((View)this.views.get(position), 0);
    return this.views.get(position);
  }
  
  @Override
  public int getCount()
  {
    return this.views.size();
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }
}
