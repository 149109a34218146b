package com.rallano.kk.lib.util;

import com.rallano.kk.lib.http.HttpConnections;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载文件的工具类 
 */
public class Downloader {
	/**
	 * 下载一个文件
	 * 
	 * @param url
	 * @param output
	 * @param retry
	 * @param listener
	 * 
	 * @return 是否下载成功
	 */
	public static boolean download( String url, File output, int retry,  DownloadListener listener ){
		boolean result = false;
		try {
			// The inner call closes the stream. A file that can't be opened gives false with no
			// listener callback.
			result = download( url, new FileOutputStream(output) , retry , listener );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * @param url
	 * @param output
	 * @param retry
	 * @return
	 */
	public static boolean download( String url, OutputStream output, int retry  ) {
		return download( url, output, retry, null );
	}

	/**
	 * 
	 * 下载一个文件
	 * 
	 * @param url
	 * @param output
	 * @param retry
	 * @param listener
	 * 
	 * @return 是否下载成功
	 */
	public static boolean download( String url, OutputStream output, int retry, DownloadListener listener ) {
		boolean result = false;
		// retry is the total number of attempts, at least 1. For example, retry 3 runs with 2, 1
		// and 0 left.
		if ( retry <= 0 ) retry = 1;
		while ( --retry >= 0 ) {
			HttpURLConnection connection = null;
			InputStream input = null;
			byte[] buffer = null;
			try {
				try {
					// 打开和URL之间的连接
					connection = HttpConnections.openConnection("GET", url);
					connection.connect();
					int code = connection.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						// Errors reach the listener only on the last attempt; a non-200 reply
						// passes null.
						if ( retry == 0 && listener != null ) {
							listener.onError( null );
						}
						continue;
					}
					// A missing Content-Length gives 0, which the listener receives as totalSize.
					int size = connection.getHeaderFieldInt("Content-Length", 0 );
					long progress = 0;
				    input = connection.getInputStream();
					// What is written to output can't be taken back, so a failure from here on
					// ends the attempts.
					retry = 0;
					buffer = new byte[4196];
					for ( int count; (count = input.read(buffer)) != -1; ) {
						progress += count;
						// Progress is reported before each chunk is written.
						if ( listener != null ) {
							listener.onProgress( progress, size);
						}
						output.write(buffer, 0, count);
					}
					if ( listener != null ) {
						listener.onComplete();
					}
					result = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
					if ( retry == 0 && listener != null ) {
						listener.onError( e );
					}
				}
			} finally {
				IoUtils.closeQuietly(input);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		IoUtils.closeQuietly(output);
		return result;
	}
}
