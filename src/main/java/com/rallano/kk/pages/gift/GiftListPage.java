/*
 * Shows the "got" tab list: it loads the user's gifts from the server page by page, removes items
 * in edit mode and opens a detail page for a tapped row. requestList sends a request whose
 * GiftListCallback writes straight into items, pageIndex and totalCount, then calls
 * updateLoadMore. onSuccess asks for page 1 as a REFRESH and onLoadMore asks for pageIndex + 1 as
 * LOAD_MORE, both with 50 items. Gift-transfer events mark matching rows in place.
 */
package com.rallano.kk.pages.gift;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.gift.detail.GiftDetailPage2;
import com.rallano.kk.pages.gift.detail.ThirdKaDetailPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftListPage extends EditableListPage
  implements View.OnClickListener, AdapterView.OnItemClickListener, EventListener
{
  GiftListAdapter adapter;
  /**
   * items, totalCount and pageIndex are package-private because GiftListCallback reads and changes
   * them directly.
   */
  List items = new ArrayList();
  
  int totalCount = 0;
  /**
   * Holds the last page loaded with data, and stays 0 until the first one arrives.
   */
  int pageIndex = 0;
  
  public GiftListPage(PageActivity activity) {
    super(activity);
    
    initViews();
    
    // The transfer listener is registered once, when the page is built.
    EventBus.getInstance().register(EventType.MESSAGE_GIFT_TRANSFER_SUCCESS, this);
  }
  

  @Override
  public void onShow(Object params)
  {
    this.mListViewContainer.startRefresh(null);
    
    super.onShow(params);
  }
  
  private void initViews() {
    initListView();
  }
  
  private void initListView() {
    this.adapter = new GiftListAdapter(this, this.activity, this.items);
    this.mListView.setAdapter(this.adapter);
  }
  
  /**
   * DATA holds the current user's id, the page number and the page size, and URL names the list
   * endpoint; 6 is passed as the action id. On a JSONException the trace is printed and nothing is
   * sent.
   */
  private void requestList(int pageNo, int size, LoadType loadType) {
    try {
      JSONObject data = new JSONObject();
      data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
      data.put("page", pageNo);
      data.put("page_size", size);
      
      JSONObject root = new JSONObject();
      root.put("DATA", data);
      root.put("URL", "/ka/getPersonItemList");
      
      ActionManager.getInstance().send(new GiftListCallback(this, 6, root, loadType));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  // Ends the loading state and enables load-more only while items remain on the server.
  final void updateLoadMore() {
    this.mListView.onLoadComplete();
    
    // For example, with 50 items loaded and totalCount 120, load-more is turned on; once items
    // reach 120 it is turned off. The setter is called only when the state actually changes.
    if ((this.items.size() < this.totalCount) && (!this.mListView.isLoadMoreEnabled()))
    {
      this.mListView.setLoadMoreEnabled(true);
    } else if ((this.items.size() >= this.totalCount) && (this.mListView.isLoadMoreEnabled()))
    {
      this.mListView.setLoadMoreEnabled(false);
    }
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.btn_comm_right: 
      // Edit mode is entered only when rows exist; otherwise a short toast is shown. super.onClick
      // still runs for every click.
      if (this.items.size() > 0) {
        enterEditMode();
      } else {
        Toast.makeText(this.activity, "暂无礼包数据,无法进入编辑模式", Toast.LENGTH_SHORT).show();
      }
      
      break;
    }
    
    super.onClick(v);
  }
  

  @Override
  public void onLoadMore()
  {
    // Stops requests once everything is loaded: 100 of 100 items sends nothing.
    if (this.items.size() < this.totalCount) {
      requestList(this.pageIndex + 1, 50, LoadType.LOAD_MORE);
    }
  }
  
  @Override
  public void onSuccess(Object params)
  {
    requestList(1, 50, LoadType.REFRESH);
  }
  
  @Override
  protected List getItems()
  {
    return this.items;
  }
  
  @Override
  protected BaseAdapter getAdapter()
  {
    return this.adapter;
  }
  
  @Override
  protected void deleteItem(JSONObject item)
  {
    deleteItem2(item);
  }
  
  /**
   * The item leaves the local list before the request is built, so it is gone from items even if
   * building or sending the delete fails. The request carries the user, scene, guild and item ids.
   */
  private void deleteItem2(JSONObject item) {
    this.items.remove(item);
    try
    {
      JSONObject data = new JSONObject();
      data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
      data.put("scene_id", JsonUtils.getLong(item, "scene_id"));
      data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
      data.put("id", JsonUtils.getLong(item, "id"));
      
      JSONObject root = new JSONObject();
      root.put("DATA", data);
      root.put("URL", "/ka/delItem");
      
      ActionManager.getInstance().send(new DeleteGiftCallback(this, 6, root));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // In multiple-choice mode, clicks toggle selection instead of opening details.
    if ((this.mListView != null) && (this.mListView.getChoiceMode() != ListView.CHOICE_MODE_MULTIPLE)) {
      JSONObject item = (JSONObject)parent.getItemAtPosition(position);
      
      if (item == null) {
        return;
      }
      
      // Rows of view type 2 open ThirdKaDetailPage with the whole item and receiving turned off.
      // Every other row opens GiftDetailPage2 with only its scene_id and receiving allowed.
      if ((this.adapter != null) && (this.adapter.viewTypeOf(item) == 2)) {
        ThirdKaDetailPage thirdKaPage = new ThirdKaDetailPage(this.activity);
        
        thirdKaPage.setCanReceive(false);
        thirdKaPage.showWithData(item, true);
      } else {
        GiftDetailPage2 detailPage = new GiftDetailPage2(this.activity);
        
        detailPage.setReceiveAllowed(true);
        
        detailPage.showWithData(JsonUtils.getLong(item, "scene_id"), true);
      }
    }
    
    // super.onItemClick runs whether or not a detail page was opened.
    super.onItemClick(parent, view, position, id);
  }
  
  @Override
  public boolean onBackPressed()
  {
    // While in multiple-choice mode, back only leaves edit mode and consumes the press.
    if (this.mListView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
      exitEditMode();
      return true;
    }
    
    return super.onBackPressed();
  }
  

  @Override
  public void onEvent(Event e)
  {
    switch (e.type) {
    case MESSAGE_GIFT_TRANSFER_SUCCESS: 
      onGiftTransferred(e);
    }
  }
  
  private void onGiftTransferred(Event e) {
    TransferInfo transferInfo = (TransferInfo)e.data;
    
    if ((this.items == null) || (this.items.size() <= 0)) {
      return;
    }
    

    // Every item whose scene_id equals the transferred scene gets ka_status 10 in place, so
    // several matches are all updated; e.data must be a TransferInfo.
    for (JSONObject j : (List<JSONObject>) this.items) {
      long sceneId = JsonUtils.getLong(j, "scene_id");
      
      if (sceneId == transferInfo.getSceneId()) {
        try {
          j.put("ka_status", 10);
        } catch (JSONException ex) {
          ex.printStackTrace();
        }
      }
    }
    
    this.adapter.notifyDataSetChanged();
  }
}
