/*
 * Splits a list of emotions into pages, each shown as a GridView built on demand over its own
 * EmotionAdapter. getCount and getPageEmotions use the same per-page capacity, which drops by one
 * when the delete button is enabled so each full page can end with a delete entry. destroyItem
 * keeps removed page views in viewCache by position, and instantiateItem reuses them. Setters take
 * effect only for grids built after the call, since cached grids keep their settings.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallano.kk.R;
import com.rallano.kk.common.emotion.BasicEmotionTag;
import com.rallano.kk.common.emotion.EmotionTag;

import java.util.ArrayList;
import java.util.List;

class EmotionPagerAdapter extends PagerAdapter {
   private int emotionsPerPage = 18;
   private int columns         = 3;

   private List emotions;

   private SparseArray viewCache = new SparseArray();

   private Context context;
   private AdapterView.OnItemClickListener itemClickListener;

   final EmotionSelector selector;

   final int itemSize;
   final int spacing;
   final int columnWidth;

   private boolean showDeleteButton = false;

   EmotionPagerAdapter(EmotionSelector selector, Context context, List emotions, int columnWidth, int itemSize, int spacing) {
      this.selector = selector;
      this.context = context;
      this.emotions = emotions;
      this.columnWidth = columnWidth;
      this.itemSize = itemSize;
      this.spacing = spacing;
   }

   public void enableDeleteButton() {
      showDeleteButton = true;
   }

   public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
      itemClickListener = listener;
   }

   public void setEmotionsPerPage(int value) {
      emotionsPerPage = value;
   }

   public void setColumns(int value) {
      columns = value;
   }

   @Override
   public int getCount() {
      if (emotions == null)
         return 0;
      else {
         // Example: 40 emotions, 18 per page with delete gives 17 per page, so 40 / 17 = 2 with
         // remainder 6, making 3 pages.
         int n = (showDeleteButton) ? (emotionsPerPage - 1) : emotionsPerPage;
         int count = emotions.size() / n;
         if (0 != emotions.size() % n)
            count += 1;
         return count;
      }
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return view == object;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // A cached view is re-added as is, so it shows the emotions as they were when it was first
      // built.
      View view = (View) viewCache.get(position);
      if (view == null) {
         List pageEmotions = getPageEmotions(position);
         view = createGridView(pageEmotions);
      }
      container.addView(view);
      return view;
   }

   private List getPageEmotions(int position) {
      int n = emotions.size();
      int perPage = (showDeleteButton) ? emotionsPerPage - 1 : emotionsPerPage;
      List pageEmotions;
      // With fewer emotions than one page holds, they all go on one page and no padding or delete
      // entry is added.
      if (n < perPage)
         pageEmotions = new ArrayList(emotions);
      else {
         int fromIndex = position * perPage;
         int toIndex = fromIndex + perPage;
         boolean fillEmpty = false;
         // Last page: with 40 emotions and 17 per page, page 2 would run from 34 to 51 and is
         // clamped to 40.
         if (toIndex > n) {
            fillEmpty = true;
            toIndex = n;
         }

         pageEmotions = emotions.subList(fromIndex, toIndex);

         if (showDeleteButton) {
            // subList is a view of the shared emotions list, so it is copied before tags are
            // appended.
            List tmp = new ArrayList(pageEmotions);
            if (fillEmpty) {
               // pad the last page so the delete button stays in the last cell
               int padding = fromIndex + perPage - n;
               // With the numbers above, 34 + 17 - 40 = 11 blank tags follow the 6 emotions, so
               // the delete tag lands in cell 18.
               while (padding > 0) {
                  tmp.add(new BasicEmotionTag());
                  padding -= 1;
               }
            }

            EmotionTag tag = new BasicEmotionTag();
            tag.text = "[delete]";
            tmp.add(tag);
            pageEmotions = tmp;
         }
      }

      return pageEmotions;
   }

   private View createGridView(List emotions) {
      GridView grid = new GridView(context);
      grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
      grid.setGravity(Gravity.CENTER);
      grid.setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);
      grid.setNumColumns(columns);
      grid.setColumnWidth(columnWidth);
      grid.setHorizontalSpacing(spacing);
      grid.setVerticalSpacing(spacing);
      grid.setSelector(R.drawable.emotion_grid_item_selector);

      grid.setOnItemClickListener(itemClickListener);

      // Each grid gets its own adapter over this page's list, while all grids share the one click
      // listener.
      EmotionAdapter adapter = new EmotionAdapter(selector, context, emotions, itemSize);
      adapter.setShowDelete(showDeleteButton);

      grid.setAdapter(adapter);
      return grid;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View)object;
      container.removeView(view);
      // Removed pages are cached instead of discarded, so returning to a position reuses its view.
      viewCache.put(position, view);
   }
}
