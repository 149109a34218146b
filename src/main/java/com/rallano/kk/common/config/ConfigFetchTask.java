/*
 * Runs one config request off the caller's thread. It takes the encoded body from ConfigManager
 * and POSTs it to the config server, then reads the whole reply into memory and passes it back to
 * ConfigManager.parseResponse, which stores what it accepts. The optional callback gets
 * onResult(null) when parsing succeeds and onError for an HTTP failure, a parse failure or any
 * exception.
 */
package com.rallano.kk.common.config;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.http.HttpConnections;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Holds only what run() needs; the ConfigManager both builds the request and consumes the reply,
 * so the two must agree on the body encoding.
 */
class ConfigFetchTask implements Runnable{

	final ConfigManager configManager;
	final ConfigType type;
	final ErrorDataCallback callback;

	ConfigFetchTask(ConfigManager configManager, ConfigType type, ErrorDataCallback callback) {
		this.configManager = configManager;
		this.type = type;
		this.callback = callback;
	}

	@Override
	public void run() {
		//1.构造请求
		byte[] postData = configManager.buildRequestBody(type);
		// Host and port come from app resources, never from fetched config, so a bad stored config
		// cannot redirect this request.
		String fullUrl = "http://"+ configManager.getConfigServerHost()+":"+ configManager.getConfigServerPort() + "/confsrv/get_config";
		HttpURLConnection conn = null;
		OutputStream output = null;
		InputStream input = null;
		ByteArrayOutputStream outputStream = null;
		try {
			//2.请求服务器获取配置
			conn = HttpConnections.openConnection( "POST", fullUrl );
			conn.addRequestProperty("Content-Type", "application/octet-stream");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Both connect and read time out after one second, so a slow server quickly ends up in
			// the catch block and onError.
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1 * 1000);
			conn.connect();
			output = conn.getOutputStream();
			// If buildRequestBody failed it returned null; writing null throws here, and the catch
			// reports it through onError.
			output.write(postData);
			output.flush();
			int responseCode = conn.getResponseCode();
			Logger.debug("Response code:" + responseCode );
			// Any status other than 200 reports the HTTP code and returns early; the finally block
			// still closes streams and disconnects.
			if( responseCode != HttpURLConnection.HTTP_OK ) { //请求失败
				if(callback != null) {
					callback.onError(responseCode, "net error");
				}
				return;
			}
			input = conn.getInputStream();
			outputStream = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int count;
			while ((count = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, count);
			}
			//3.解析服务器响应数据
			byte[] responseData = outputStream.toByteArray();
			if (configManager.parseResponse(responseData)) {
				if (callback != null) {
					callback.onResult(null);
				}
			} else if (callback != null) {
				// Code 0 marks a reply that arrived but failed parsing, and also exceptions below,
				// as distinct from real HTTP codes.
				callback.onError(0, "data error.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("obtainResponseData() >>" + e.toString());
			if (callback != null) {
				callback.onError(0, e.getLocalizedMessage());
			}
		}finally{
			// Runs on every exit path, including the early non-200 return, so the connection is
			// always released.
			IoUtils.closeQuietly(output);
			IoUtils.closeQuietly(input);
			IoUtils.closeQuietly(outputStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
