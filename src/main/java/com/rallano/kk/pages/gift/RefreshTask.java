/*
 * Cleanup run through TaskRunner after a cancelled booking: it removes the scene's reminder and
 * cached booking code through the adapter, then posts a book-list-changed event with no data.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;

class RefreshTask
  implements Runnable
{
  final DeleteCallback callback;
  
  RefreshTask(DeleteCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    this.callback.page.cancelReminder(this.callback.item);
    this.callback.page.removeFromStatusCache(this.callback.sceneId);
    
    EventBus.getInstance().post(EventType.MESSAGE_GIFT_BOOK_LIST_CHANGED, null);
  }
}
