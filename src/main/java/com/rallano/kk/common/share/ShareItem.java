package com.rallano.kk.common.share;

/**
 * 分享面板上的一项：分享方式 id（见 ShareHandlerFactory）、名称和图标
 */
public class ShareItem {
	private final int id;
	private final String name;
	private final int iconRes;

	public ShareItem(int id, String name, int iconRes) {
		this.id = id;
		this.name = name;
		this.iconRes = iconRes;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getIconRes() {
		return iconRes;
	}
}
