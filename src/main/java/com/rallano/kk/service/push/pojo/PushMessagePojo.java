/*
 * Carries one push message from the service to the dispatcher: ids, category, display type, texts,
 * URLs and the ticker and popup strings from "bizExts". Values are set through setters, and the
 * object can be serialized or copied with clone. toString lists every field for logging.
 */
package com.rallano.kk.service.push.pojo;

import java.io.Serializable;

/**
 * <p>推送消息。</p>
 */
public class PushMessagePojo implements Serializable, Cloneable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable for as long as this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = -980613426586855273L;

	private String msgId;// 消息ID
	private long kkid;// 用户KKID
	private int bizType;// 消息类别
	private int bizSubType;// 消息子类别
	private int showType;// 显示方式
	private String title;// 标题
	/**
	 * Exposed through getContent and setContent, while toString labels it "text".
	 */
	private String text;// 文本内容
	private String imgUrl;// 图片URL
	private String linkUrl;// 链接URL
	private String notiTicker;// 通知ticker文字
	private String popupTips;// 弹窗提示

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getKkid() {
		return kkid;
	}

	public void setKkid(long kkid) {
		this.kkid = kkid;
	}

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	public int getBizSubType() {
		return bizSubType;
	}

	public void setBizSubType(int bizSubType) {
		this.bizSubType = bizSubType;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return text;
	}

	public void setContent(String text) {
		this.text = text;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getNotiTicker() {
		return notiTicker;
	}

	public void setNotiTicker(String notiTicker) {
		this.notiTicker = notiTicker;
	}

	public String getPopupTips() {
		return popupTips;
	}

	public void setPopupTips(String popupTips) {
		this.popupTips = popupTips;
	}

	@Override
	public PushMessagePojo clone() {
		PushMessagePojo pojo = null;
		try {
			// Object.clone copies every field, so String fields are shared; because the class
			// implements Cloneable, the null return happens only if the exception occurs.
			pojo = (PushMessagePojo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return pojo;
	}

	@Override
	public String toString() {
		// Produces PushMessagePojo{msgId='…', kkid=…, …, popupTips='…'}; a null string prints as
		// 'null'.
		final StringBuilder sb = new StringBuilder();
		sb.append("PushMessagePojo");
		sb.append("{msgId='").append(msgId).append('\'');
		sb.append(", kkid=").append(kkid);
		sb.append(", bizType=").append(bizType);
		sb.append(", bizSubType=").append(bizSubType);
		sb.append(", showType=").append(showType);
		sb.append(", title='").append(title).append('\'');
		sb.append(", text='").append(text).append('\'');
		sb.append(", imgUrl='").append(imgUrl).append('\'');
		sb.append(", linkUrl='").append(linkUrl).append('\'');
		sb.append(", notiTicker='").append(notiTicker).append('\'');
		sb.append(", popupTips='").append(popupTips).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
