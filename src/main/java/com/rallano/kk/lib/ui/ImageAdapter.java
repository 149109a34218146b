/*
 * Supplies the MultiImageChooser's grid with image paths. Each cell loads the image at its path
 * through the shared image cache, sized to the chooser's image width and height. Its checkbox
 * shows whether the chooser has that position selected. setPaths replaces the list and refreshes
 * the grid.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.cache.image.ImageSize;

import java.util.List;

class ImageAdapter extends BaseAdapter {
   final MultiImageChooser chooser;

   List paths = null;
   private LayoutInflater inflater;

   @Override
   public Object getItem(int position) {
      return getPath(position);
   }

   public ImageAdapter(MultiImageChooser chooser, Context context, List paths) {
      this.chooser = chooser;
      this.paths = paths;
      inflater = LayoutInflater.from(context);
   }

   public void setPaths(List paths) {
      this.paths = paths;

      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return (paths != null) ? paths.size() : 0;
   }

   public String getPath(int position) {
      // A null list or an out-of-range position gives null instead of throwing.
      return (paths != null && position >= 0 && position < paths.size()) ? (String) paths.get(position) : null;
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ImageViewHolder holder;
      // Recycled cells keep their ImageViewHolder in the tag, so the child views are looked up
      // only once per inflated cell.
      if (convertView == null) {
         convertView = inflater.inflate(R.layout.multi_image_selector_item, null);
         holder = new ImageViewHolder(chooser, convertView);
         convertView.setTag(holder);
      } else {
         holder = (ImageViewHolder) convertView.getTag();
      }

      // Check state is read from the chooser on every bind, because a recycled view still carries
      // its previous position's state.
      boolean isChecked = chooser.isSelected(position);

      holder.checkBox.setChecked(isChecked);
      
      ImageCacheManager.getCache().displayImage(holder.image, getPath(position), R.color.color_gray, false, new ImageSize(chooser.imageWidth, chooser.imageHeight));

      return convertView;
   }
}
