/*
 * Holds the image and checkbox views found once in an inflated grid cell, so ImageAdapter can
 * rebind recycled cells without repeating the lookups.
 */
package com.rallano.kk.lib.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallano.kk.R;

class ImageViewHolder {
   final MultiImageChooser chooser;

   ImageView image;
   CheckBox checkBox;

   public ImageViewHolder(MultiImageChooser chooser, View itemView) {
      this.chooser = chooser;
      
      image = (ImageView) itemView.findViewById(R.id.image);
      checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
   }
}
