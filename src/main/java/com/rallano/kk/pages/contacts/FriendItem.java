/*
 * Plain data holder for one friend row, filled through setters. FriendSelectAdapter and
 * StickyTitleScrollListener read its catalog, name and avatar URL.
 */
package com.rallano.kk.pages.contacts;

public class FriendItem {
	/**
	 * 好友ID
	 */
	private int userId;

    /**
     * 备注
     */
    private String remark;

    /**
     * 好友分类
     */
    private String catalog;

    /**
     * 好友名称
     */
    private String name;

    /**
     * 好友头像URL
     */
    private String avatarUrl;

    public int getUserId() {
        return userId;
	}

	public void setUserId(int friendUserId) {
        this.userId = friendUserId;
	}

	public void setRemark(String remark) {
        this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
        this.name = name;
	}

	/**
	 * FriendSelectAdapter reads the first character of this value, so any item shown by that
	 * adapter needs a non-null, non-empty catalog.
	 */
	public String getCatalog() {
        return catalog;
	}

	public void setCatalog(String catalog) {
        this.catalog = catalog;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
