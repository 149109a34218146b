/*
 * Handles the server's reply to a gift deletion sent by GiftListPage. An err_code of 0 only logs.
 * Any other code shows err_msg as a short toast, and so does a missing err_code, which is read as
 * -1; a fixed fallback text stands in when err_msg is absent. A reply with no result object is
 * ignored.
 */
package com.rallano.kk.pages.gift;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

class DeleteGiftCallback
  extends ActionRequest
{
  final GiftListPage page;
  
  DeleteGiftCallback(GiftListPage page, int actionId, JSONObject request)
  {
    super(actionId, request);
    this.page = page;
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    JSONObject result = response.optJSONObject("result");
    
    if (result != null) {
      int err_code = result.optInt("err_code", -1);
      
      if (err_code == 0) {
        Logger.verbose("删除成功");
      } else {
        String errMsg = result.optString("err_msg", "未知");
        
        Toast.makeText(this.page.getActivity(), errMsg, Toast.LENGTH_SHORT).show();
      }
    }
  }
}
