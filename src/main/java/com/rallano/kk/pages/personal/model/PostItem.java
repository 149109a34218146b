package com.rallano.kk.pages.personal.model;

import com.rallano.kk.pages.comment.TopicType;

import java.util.List;

/**
 * 正文实体
 */
public class PostItem {
	/**
	 * Set from the requested user id, not from the server entry.
	 */
	public int userId;
	public String nickName; // 昵称
	public String logoUrl; // 头像
	public long postTime; // 发表时间 时间戳

	public int barId;
	public String barName;
	public int barType;
	public long topicId;
	public List imageUrls; // 图片地址列表
	public String title; // 标题
	public String content; // 正文
	public int commentCount; // 回复数
	/**
	 * True when the server's is_liked is positive.
	 */
	public boolean liked;
	public int likeCount; // 赞数
	public TopicType type = TopicType.ALBUM_TYPE;// 默认为发相册的
}
