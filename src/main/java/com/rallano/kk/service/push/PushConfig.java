package com.rallano.kk.service.push;

/**
 * Push settings from the module config: the push app key, the security key and the push log
 * server.
 */
public class PushConfig {
	private String appKey;
	private String wsgKey;
	private String swanLogServer;

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setWsgKey(String wsgKey) {
		this.wsgKey = wsgKey;
	}

	public void setSwanLogServer(String swanLogServer) {
		this.swanLogServer = swanLogServer;
	}
}
