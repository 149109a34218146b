/*
 * Holds one participation entry, filled field by field by FeedLoaderImpl.parseTakepartList from
 * one reply item, with missing values left empty or 0.
 */
package com.rallano.kk.pages.personal.model;

/**
 * 参与实体
 */
public class TakepartItem {
	public String nickName; // 昵称

	public String content; // 正文
	public long postTime; // 发表时间
	public String logoUrl; // 头像

	public int barId;
	public String barName;
	public int barType;

	public String topicTitle;
	public long topicId;
	public int sponsorId; // 发起人ID
	public int commentCount; // 回复数
	public String pictureUrl;
}
