/*
 * Applies one page of the gift list from the server to GiftListPage's shared fields: items,
 * pageIndex and totalCount. It then redraws the adapter and switches between the list and the
 * no-data message. loadType chooses between appending (INIT, LOAD_MORE) and replacing (REFRESH).
 * onFinish then lets the page recheck load-more against the new counts.
 */
package com.rallano.kk.pages.gift;

import android.content.res.Resources;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.LoadState;

import org.json.JSONArray;
import org.json.JSONObject;

class GiftListCallback
  extends ActionRequest
{
  final GiftListPage page;
  final LoadType loadType;
  
  GiftListCallback(GiftListPage page, int actionId, JSONObject request, LoadType loadType)
  {
    super(actionId, request);
    this.page = page;
    this.loadType = loadType;
  }
  
  @Override
  public void onFinish()
  {
    this.page.updateLoadMore();
  }
  
  @Override
  public void onResponse(JSONObject response)
  {
    JSONObject result = response.optJSONObject("result");
    
    if (result != null) {
      int err_code = result.optInt("err_code", -1);
      
      if (err_code == 0) {
        JSONArray list = response.optJSONArray("list");
        int totalCount = response.optInt("total_count");
        // totalCount is updated even when the returned list is empty, and updateLoadMore compares
        // it with items.size().
        this.page.totalCount = totalCount;
        
        // An empty or missing list changes neither items nor pageIndex, so a refresh that returns
        // nothing keeps the old rows on screen.
        if ((list != null) && (list.length() > 0)) {
          // For example, after a refresh pageIndex is 1; a LOAD_MORE then asks for page 2 and
          // moves pageIndex to 2. A REFRESH clears items and resets pageIndex to 1 before adding
          // the first page.
          if ((this.loadType == LoadType.INIT) || (this.loadType == LoadType.LOAD_MORE)) {
            this.page.pageIndex++;
          } else {
            this.page.items.clear();
            this.page.pageIndex = 1;
          }
          
          for (int i = 0; i < list.length(); i++) {
            JSONObject jo = list.optJSONObject(i);
            this.page.items.add(jo);
          }
          
          this.page.adapter.notifyDataSetChanged();
        }
      }
      else {
        Toast.makeText(this.page.getActivity(), result.optString("err_msg"), Toast.LENGTH_SHORT).show();
      }
      
      updateEmptyState();
    }
  }
  
  @Override
  public void onError(int errorNo, String errMsg) {
    updateEmptyState();
  }
  
  @Override
  public void onSuccess()
  {
    updateEmptyState();
  }
  
  private void updateEmptyState() {
    // Runs after every response that has a result object, and also on error and on success. It
    // shows the no-data message while items is empty and clears the state otherwise.
    if ((this.page.items == null) || (this.page.items.size() == 0)) {
      Resources resources = this.page.getActivity().getResources();
      
      this.page.mListViewContainer.showStateWithMessage(LoadState.MESSAGE_VIEW, resources.getString(R.string.no_data));
    } else {
      this.page.mListViewContainer.showState(LoadState.NONE);
    }
  }
}
