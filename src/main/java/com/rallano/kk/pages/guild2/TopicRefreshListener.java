/*
 * Reloads the tab's topics from the start on every detail-page callback and ignores the topic id,
 * so any update, delete, like or data change becomes a full refresh.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.operate.detail.TopicCallback;

class TopicRefreshListener
  extends TopicCallback
{
  final TeamTopicTab owner;

  TopicRefreshListener(TeamTopicTab tab)
  {
    super();
    this.owner = tab;
  }
  
  @Override
  public void onTopicUpdated(long topicId)
  {
    this.owner.loadTopics(true);
  }
  
  @Override
  public void onTopicDeleted(long topicId)
  {
    this.owner.loadTopics(true);
  }
  
  @Override
  public void onTopicLiked(long topicId)
  {
    this.owner.loadTopics(true);
  }
  
  @Override
  public void onDataChanged()
  {
    this.owner.loadTopics(true);
  }
}
