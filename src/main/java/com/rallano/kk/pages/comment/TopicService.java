/*
 * Abstract topic API, reached through a lazily created TopicServiceImpl singleton. Results come
 * back through the supplied ResultCallback2 rather than return values. The one exception is
 * showActionDialog, which opens a page and reports through a ConfirmCallback.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;

public abstract class TopicService {

	private static TopicService instance;
	
	/**
	 * The first call creates the TopicServiceImpl, and later calls return that same object.
	 */
	public static TopicService getInstance() {
		if (instance == null) {
			 synchronized (TopicService.class) {
				instance = new TopicServiceImpl();
			}
		}
		return instance;
	}
	
	/**
	 * Status types sent as "status_type": setTopicEssence uses 1 and setTopicTop uses 2.
	 */
	protected final int essenceType = 1;
	protected final int topType = 2;
	public abstract void loadTopicList(int trackerId, boolean b, int i, long currentTimeMillis, ResultCallback2 self);
	public abstract void applyBarOwner(int userId, int topicId, String reason,ResultCallback2 callback);
	public abstract void loadGameBarDetail(int gameId, ResultCallback2 callback);
	public abstract void deleteTopic(long topicId, int senderId,int userId, ResultCallback2 callback);
	public abstract void setTopicEssence(long topicId, int senderId,int userId, boolean essence, ResultCallback2 callback);
	public abstract void loadTopicDetail(long topicId, int senderId,ResultCallback2 callback);
	public abstract void showActionDialog(PageActivity page, int barId,
			ConfirmCallback callback);
	public abstract void postTopic(TopicDraft topic, ResultCallback2 callback);
	public abstract void loadGuildBarTopics(int barId, boolean b, int i, long currentTimeMillis,ResultCallback2 self);
	public abstract void setTopicTop(long i, int j, int k, boolean b,
			ResultCallback2 self);
}
