/*
 * Renders booked items as list rows and drives the cancel-booking flow for a single row. A row's
 * button goes through CancelClickListener to a confirm dialog. Confirming calls cancelBooking,
 * which hands AppUtils.bookScene the scene id with 0 as its third argument. When that result is
 * not a network error, DeleteCallback queues a RefreshTask, which calls back into cancelReminder
 * and removeFromStatusCache here and posts a list-changed event. The stored context is cast to
 * PageActivity in these steps, so the adapter must be built with one.
 */
package com.rallano.kk.pages.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.lib.list.ListAdapterBase;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.MessageAlertBuilder;
import com.rallano.kk.utils.AppUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListAdapter
  extends ListAdapterBase
{
  private LayoutInflater inflater;
  private Context context;
  
  /**
   * ctx is kept apart from getContext() because showCancelConfirm and cancelBooking cast it to
   * PageActivity.
   */
  public BookListAdapter(Context ctx, List objs)
  {
    super(ctx, objs);
    this.inflater = LayoutInflater.from(getContext());
    this.context = ctx;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder h;
    
    // Views are looked up only when a row is first inflated and are cached in its tag, so recycled
    // rows skip findViewById.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.page_personal_book_list_item, null);
      h = new ViewHolder(this);
      
      h.avatar = ((ImageView)convertView.findViewById(R.id.iv_avatar));
      h.name = ((TextView)convertView.findViewById(R.id.tv_name));
      h.content = ((TextView)convertView.findViewById(R.id.tv_content));
      h.joinButton = ((Button)convertView.findViewById(R.id.btn_join));
      
      convertView.setTag(h);
    }
    else {
      h = (ViewHolder)convertView.getTag();
    }
    
    // Each item must be a JSONObject; the opt reads do not throw when a key is missing.
    JSONObject item = (JSONObject)getItem(position);
    
    h.name.setText(item.optString("name"));
    
    ImageCacheManager.getCache().displayImage(h.avatar, item.optString("logo_url"), R.drawable.game_default_avatar);
    
    // Every row shows the same fixed hint text, whatever the item holds.
    h.content.setText("请留意预订提醒");
    
    // A fresh listener is set on each bind, so a recycled button always acts on the item now at
    // this position, not the one it was first built for.
    h.joinButton.setOnClickListener(new CancelClickListener(this, item));
    
    return convertView;
  }
  
  void showCancelConfirm(final JSONObject item)
  {
    new MessageAlertBuilder((PageActivity)this.context)
      .setTitle("取消预订")
      .setAlertText("取消预订将失去优先领号特权哦，确定取消吗？")
      .bindCancel()
      .setConfirmListener(new CancelConfirmListener(this, item))
      
      .build()
      .showWithData(null, false);
  }
  
  void cancelBooking(long sceneId, JSONObject item) {
    AppUtils.bookScene((PageActivity)this.context, sceneId, 0, new DeleteCallback(this, item, sceneId));
  }
  

  /**
   * Reminders are matched by a title equal to scene_id written as a decimal string, so scene_id
   * 1024 matches a reminder titled "1024"; if none matches, nothing is removed.
   */
  final void cancelReminder(JSONObject item) {
    ReminderItem i = ReminderManager.getInstance(GongHuiApplication.getInstance()).findItemByTitle(
      "" + JsonUtils.getLong(item, "scene_id"));
    
    if (i != null) {
      ReminderManager.getInstance(GongHuiApplication.getInstance()).removeItem(i);
    }
  }
  

  // Drops the cancelled scene from the cached booking codes.
  void removeFromStatusCache(long sceneId) {
    JSONArray statusbookcodes = PreferenceStore.getInstance().getJSONArray("status_book_code");
    JSONArray newStatusBookCodes = filterOutScene(statusbookcodes, sceneId);
    
    if (newStatusBookCodes != null) {
      PreferenceStore.getInstance().putJSONArray("status_book_code", newStatusBookCodes);
    }
  }
  
  /**
   * Copies every entry whose scene_id differs from sceneId into a new array, and every matching
   * entry is dropped. For example, [{scene_id:5},{scene_id:7}] with sceneId 7 gives
   * [{scene_id:5}]. Null or empty input gives an empty array, not null, so the cache is then
   * written back as empty.
   */
  private JSONArray filterOutScene(JSONArray statusbookcodes, long sceneId) {
    JSONArray newStatusBookCodes = new JSONArray();
    
    if ((statusbookcodes != null) && (statusbookcodes.length() != 0)) {
      int len = statusbookcodes.length();
      
      for (int i = 0; i < len; i++) {
        JSONObject status = statusbookcodes.optJSONObject(i);
        
        if (sceneId != JsonUtils.getLong(status, "scene_id")) {
          newStatusBookCodes.put(status);
        }
      }
    }
    
    return newStatusBookCodes;
  }
}
