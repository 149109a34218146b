package com.rallano.kk.pages.operate.detail;

import com.rallano.kk.pages.comment.TopicActionListener;

/**
 * 话题详情页通知打开者话题发生变化的回调（通过 setModel 交给详情页）；子类只覆盖关心的事件
 */
public abstract class TopicCallback implements TopicActionListener {

	/** 话题发生变化（删除、置顶、加精等） */
	public void onTopicChanged(long topicId) {
	}

	public void onTopicUpdated(long topicId) {
		onTopicChanged(topicId);
	}

	public void onTopicDeleted(long topicId) {
		onTopicChanged(topicId);
	}

	public void onTopicLiked(long topicId) {
		onTopicChanged(topicId);
	}

	/** 列表数据需要整体刷新 */
	public void onDataChanged() {
	}

	@Override
	public void onRefresh() {
		onDataChanged();
	}

	@Override
	public void onDelete(long id) {
		onTopicDeleted(id);
	}

	@Override
	public void onEssence(long id) {
		onTopicUpdated(id);
	}

	@Override
	public void onTop(long id) {
		onTopicUpdated(id);
	}
}
