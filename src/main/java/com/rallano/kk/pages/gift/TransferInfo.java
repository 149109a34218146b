/*
 * Plain holder for one transfer submission, filled by GiftTransferPage.submitForm and read when
 * the request body is built. params keeps the raw comma-separated field names and content the
 * matching comma-joined values, e.g. "name,phone" and "Tom,123".
 */
package com.rallano.kk.pages.gift;

public class TransferInfo {
	private long sceneId;
	private long kaboxId;
	private int userId;
	private String content;
	private String params;
	
	final GiftTransferPage mPage;
	
	public TransferInfo(GiftTransferPage page) {
		mPage = page;
	}
	
	public long getSceneId() {
		return sceneId;
	}
	
	public void setSceneId(long sceneId) {
		this.sceneId = sceneId;
	}
	
	public long getKaboxId() {
		return kaboxId;
	}
	
	public void setKaboxId(long kaboxId) {
		this.kaboxId = kaboxId;
	}
	
	public int getUserId() {
		return userId;
	}
	
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getParams() {
		return params;
	}
	
	public void setParams(String params) {
		this.params = params;
	}
	
}
