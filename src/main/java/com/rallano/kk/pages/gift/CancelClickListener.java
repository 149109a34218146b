/*
 * Holds one row's item and, on a button click, asks the adapter to show the cancel confirmation
 * for that item.
 */
package com.rallano.kk.pages.gift;

import android.view.View;

import org.json.JSONObject;

class CancelClickListener
  implements View.OnClickListener
{
  final BookListAdapter page;
  final JSONObject item;
  
  CancelClickListener(BookListAdapter page, JSONObject item)
  {
    this.page = page;
    this.item = item;
  }
  
  @Override
  public void onClick(View v) {
    this.page.showCancelConfirm(this.item);
  }
}
