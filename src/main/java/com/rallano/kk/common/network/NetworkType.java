package com.rallano.kk.common.network;

/**
 * 网络类型。序号会传给 CoreApi.setNetworkType，不要调整顺序。
 */
public enum NetworkType {
	UNAVAILABLE("none"),
	WIFI("wifi"),
	NET_2G("2g"),
	NET_3G("3g"),
	WAP_2G("wap2g"),
	WAP_3G("wap3g"),
	NET_4G("4g");

	private final String description;

	NetworkType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
