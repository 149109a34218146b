/*
 * Settings that LiveMediaManager reads; outside this package the only instance comes from
 * getConfig() and is edited before a channel starts.
 */
package com.rallano.kk.livemedia;

public final class MediaConfig {

	public String appKey;
	public String dataDir;
	public String externalDir;
	public String connectInfo = null;
	public int connectFlag = 0;
	public String serverAddress = null;
	public int serverPort = 0;
	public int userId = 0;
	public int roomId = 0;
	public boolean autoStartMedia = true;

	MediaConfig() {
		// to be package level.
	}

}
