/*
 * Runs when the user confirms the cancel dialog: it reads scene_id from the stored item and passes
 * it, with the item, to the adapter's cancelBooking.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.ConfirmListener;

import org.json.JSONObject;

class CancelConfirmListener
  implements ConfirmListener
{
  final BookListAdapter page;
  final JSONObject item;
  
  CancelConfirmListener(BookListAdapter page, JSONObject item)
  {
    this.page = page;
    this.item = item;
  }
  
  @Override
  public void onConfirm()
  {
    long sceneId = JsonUtils.getLong(this.item, "scene_id");
    
    this.page.cancelBooking(sceneId, this.item);
  }
}
