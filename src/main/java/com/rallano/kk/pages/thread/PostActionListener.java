package com.rallano.kk.pages.thread;

import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.pages.topic.model.TopicInfo;

/**
 * Thread list item 上的 action 监听器
 */
public interface PostActionListener {
	/**
	 * 点击“更多回复”
	 */
	public void onPostClick(TopicInfo thread);
	/**
	 * 在回复上点击
	 */
	public void onReplyItemClick(CommentReply reply);
	/**
	 * 点击回复按钮
	 */
	public void onReplyPost(TopicInfo thread);
	/**
	 * 点击删除按钮
	 */
	public void onDeletePost(TopicInfo thread);
	/**
	 * 点击置顶或取消置顶按钮
	 */
	public void onTopPost(TopicInfo thread);
	/**
	 * Receives the id taken from a post's avatar or name tag, and is called only when that id is 0
	 * or more.
	 */
	public void onUserClick(int viewerId);
}
