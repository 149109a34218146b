/*
 * Plain data for one comment, the input that CommentBinder.bind renders.
 */
package com.rallano.kk.pages.topic.model;

public class CommentReply {
	public int userId;
	public int parentId;
	public int floor;
	public long replyId;
	public String userName;
	public String parentContent;
	public String content;
}
