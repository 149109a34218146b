/*
 * Topic data whose comment, image and tag lists are raw, untyped lists.
 */
package com.rallano.kk.pages.topic.model;

import java.util.List;

public class TopicInfo {

	public int categoryId;	//话题分类编号
	public long topicId;	//话题ID
	public int pageNum;
	public int status;		//状态类型
	public boolean pinned;	//是否置顶
	public String title;	//话题标题
	public String content;	//话题内容
	public String coverUrl;//封面地址
	public String author;	//话题作者
	public long createTime;	//创建时间
	public int sortOrder;	//话题排序序号
	public List comments;	//跟帖列表
	public List images;		//配图列表
	public List tags;		//标签列表
	
	@Override
	public boolean equals(Object o) {
		// Equal on matching topicId, on matching pageNum together with createTime, or on the same
		// object; for example, ids 5 and 9 that both have pageNum 2 and createTime 100 are equal.
		return o instanceof TopicInfo ? topicId == ((TopicInfo) o).topicId || 
			(pageNum == ((TopicInfo) o).pageNum && createTime == ((TopicInfo) o).createTime) || super.equals(o) : false;
	}
}
