/*
 * Caches one book-list row's four views in its tag, so recycled rows skip the view lookups.
 */
package com.rallano.kk.pages.gift;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
  ImageView avatar;
  TextView name;
  Button joinButton;
  TextView content;
  
  ViewHolder(BookListAdapter page) {}
}
