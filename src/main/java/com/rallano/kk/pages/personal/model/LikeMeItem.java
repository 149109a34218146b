package com.rallano.kk.pages.personal.model;

/**
 * 喜欢我的人信息实体
 */
public class LikeMeItem {
	public String nickName;// 昵称
	public long createTime;// 创建时间
	public String avatarUrl;// 头像地址
	public String guildName;// 公会名
	public String title;// 标题

	/**
	 * Filled from obj_id and obj_author_id, and 0 when the server leaves them out.
	 */
	public long objId;// 对象ID
	public int objAuthorId;// 对象作者ID
	public String imgUrl;// 图片地址
}
