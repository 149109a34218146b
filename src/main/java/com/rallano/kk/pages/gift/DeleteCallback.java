/*
 * Receives the result of the cancel-booking call and carries the adapter, item and scene id
 * through to RefreshTask, which reads these fields to clean up local state.
 */
package com.rallano.kk.pages.gift;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;

import org.json.JSONObject;

class DeleteCallback
  implements ResultCallback2<Void>
{
  final BookListAdapter page;
  final JSONObject item;
  final long sceneId;
  
  DeleteCallback(BookListAdapter page, JSONObject item, long sceneId)
  {
    this.page = page;
    this.item = item;
    this.sceneId = sceneId;
  }
  
  @Override
  public void onResult(Void data, int errCode, boolean netError)
  {
    // Only netError decides whether cleanup runs; errCode plays no part here.
    if (!netError) {
      TaskRunner.execute(new RefreshTask(this));
    }
  }
}
