/*
 * Applies one topic load result to TeamTopicTab and its GuildHomePage. It replaces or appends
 * topics, sets the owner's error and load-more state, and toggles the empty header.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.main.guild.EmptyTopicHeader;

import java.util.List;

class TopicLoadCallback
  implements ResultCallback2
{
  final TeamTopicTab owner;
  final boolean replaceData;

  TopicLoadCallback(TeamTopicTab tab, boolean replaceData)
  {
    this.owner = tab;
    this.replaceData = replaceData;
  }
  
  @Override
  public void onResult(Object result, int code, boolean failed)
  {
    onLoaded((List)result, code, failed);
  }
  
  public void onLoaded(List list, int code, boolean failed)
  {
    if ((!failed) && (list != null))
    {
      if (this.replaceData) {
        this.owner.topics.clear();
      }
      this.owner.topics.addAll(list);
      this.owner.adapter.notifyDataSetChanged();
    }
    // errorShown is false only when the load failed and no topics are held; a failure that keeps
    // older topics leaves it true and load more on.
    if ((failed) && (this.owner.topics.size() == 0)) {
      this.owner.owner.errorShown = false;
    } else {
      this.owner.owner.errorShown = true;
      // Load more turns off after a successful load of 6 or fewer items or a null list; 20 items
      // keep it on, 5 turn it off.
      if ((!failed) && ((list == null) || (list.size() <= 6))) {
        this.owner.owner.setLoadMoreEnabled(false);
      } else {
        this.owner.owner.setLoadMoreEnabled(true);
      }
    }
    // refreshComplete is called only for appending loads, not for replacing ones.
    if (!this.replaceData) {
      this.owner.owner.refreshComplete();
    }
    this.owner.owner.loaded = true;
    this.owner.owner.updateErrorView();
    if (this.owner.emptyView != null) {
      EmptyTopicHeader emptyHeader = this.owner.emptyView;
      emptyHeader.setContainerVisible(this.owner.topics.size() == 0);
    }
  }
}
