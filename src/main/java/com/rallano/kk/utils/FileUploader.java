/*
 * Uploads an image, thumbnail, file or media item as a raw application/octet-stream POST to the
 * client id plus /uploadFile. The query sets uid and id both to the given user id, plus a numeric
 * type string and a dimen value. The response body is returned as text, or null when every attempt
 * fails. postBytes posts bitmaps from memory after JPEG compression, while uploadFileInternal
 * streams files and reports progress, success and error through the callback. Each attempt sends
 * its timings to AppUtils.reportNetworkStat and updates NetworkChecker on success or exception.
 */
package com.rallano.kk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.http.HttpConnections;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.lib.util.BufferStream;
import com.rallano.kk.lib.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;

public class FileUploader {

	public static String uploadImage( int myId, Bitmap bitmap ) {
		byte[] byteArray = compressBitmap(bitmap);
		return postBytes(myId, "1", byteArray, 1);
	}

	public static String uploadThumbnail( int myId, Bitmap bitmap ) {
		byte[] byteArray = compressBitmap(bitmap);
		return postBytes(myId, "0", byteArray, 1);
	}

	public static String uploadFile( int myId, File file, TaskCallback callback ) {
		return uploadFileWithCallback(myId, "3", file, 1, callback);
	}

	public static String uploadFileAutoSize( Context context, int myId, File file, TaskCallback callback ) {
		BitmapFactory.Options options = BitmapUtils.readBounds(context, file);
		// Only the image bounds are read. When they cannot be read, passing 0 by 0 makes
		// uploadFileInternal take dimen from the file name.
		return uploadFileInternal(myId, "3", file, options!=null?options.outWidth:0, options!=null?options.outHeight:0, 1, callback);
	}

	public static String uploadMedia( int myId, File file, TaskCallback callback ) {
		return uploadFileWithCallback(myId, "4", file, 1, callback);
	}

	private static StringBuilder buildUploadUrl(int myId, String typeStr) {
		GongHuiApplication ghApp = GongHuiApplication.getInstance();
		StringBuilder sb = new StringBuilder(ghApp.getClientId());
		sb.append("/uploadFile");
		sb.append("?uid=").append(myId);
		sb.append("&id=").append(myId);
		sb.append("&type=").append(typeStr);
		return sb;
	}

	private static byte[] compressBitmap( Bitmap bitmap ) {
		BufferStream bs = new BufferStream(4096);
		// The bitmap is written as JPEG at quality 60 of 100. The bytes posted are whatever
		// BufferStream.getBuffer returns afterwards.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bs);
		return bs.getBuffer();
	}

	public static String postBytes( int myId, String fileTypeStr, byte[] bytes, int retryTime ) {
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;

		String result = null;
		StringBuilder sb = null;

		// A count of zero or less still gives one attempt. The loop then runs exactly retryTime
		// times: 3 runs with retryTime left at 2, 1 and 0.
		retryTime = retryTime<=0 ? 1 : retryTime;

		long initTime=0, connTime=0, finishTime;

		while( --retryTime>=0 ) {
			try {
				initTime = System.currentTimeMillis();
				sb = buildUploadUrl(myId, fileTypeStr);
				// Raw bytes carry no size, so a fixed 1x1 is sent.
				sb.append("&dimen=").append("1x1");
				conn = HttpConnections.openConnection("POST", sb.toString());
				conn.addRequestProperty("Content-Type", "application/octet-stream");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.connect();
				connTime = System.currentTimeMillis() - initTime;
				os = conn.getOutputStream();
				os.write(bytes);
				os.flush();

				//get response
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					// Any non-200 status skips this block with no exception and no statistic, so
					// the loop moves on to the next attempt or returns null.
					byte[] buf = new byte[1024];
					result = readStream(is, buf);
					// This measures the time after the connection was made. Starting at T,
					// connecting in 200 ms and finishing at T plus 900 gives 700.
					finishTime = System.currentTimeMillis() - connTime - initTime;
					AppUtils.reportNetworkStat(sb.toString(), connTime, finishTime, bytes.length, result.getBytes().length);
					NetworkChecker.resetFailureCount();
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
				//report statistic
				finishTime = System.currentTimeMillis() - connTime - initTime;
				if( sb != null ) {
					AppUtils.reportNetworkStat(sb.toString(), connTime, finishTime, bytes.length, 0);
				}
				// Only the exception path counts toward the failure threshold; a non-200 reply
				// does not.
				NetworkChecker.checkFailureThreshold();
			} finally {
				IoUtils.closeQuietly(os);
				IoUtils.closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return null;
	}

	public static String uploadFileWithCallback( int myId, String fileTypeStr, File file, int retryTime, TaskCallback callback ) {
		return uploadFileInternal(myId, fileTypeStr, file, 0, 0, retryTime, callback);
	}

	public static String uploadFileInternal( int myId, String fileTypeStr, File file, int width, int height, int retryTime, TaskCallback callback ) {
		FileInputStream fis = null;
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;

		String result = null;
		StringBuilder sb = null;
		long initTime=0, connTime=0, finishTime;
		retryTime = retryTime<=0 ? 1 : retryTime;

		int index;
		long pos;
		byte[] buf;
		while( --retryTime>=0 ) {
			try {
				initTime = System.currentTimeMillis();
				fis = new FileInputStream(file);

				sb = buildUploadUrl(myId, fileTypeStr);
				// Explicit dimensions take priority. Otherwise everything after the first
				// underscore of the file name is sent as is, so photo_640x480 gives 640x480, and a
				// name without an underscore gives 1x1.
				if( width > 0 && height > 0 ) {
					sb.append("&dimen=").append(width).append('x').append(height);
				} else {
					index = file.getName().indexOf('_');
					if( index != -1 ) {
						sb.append("&dimen=").append(file.getName().substring(index + 1));
					} else {
						Logger.warn("file name does not contain dimensions.");
						sb.append("&dimen=").append("1x1");
					}
				}
				conn = HttpConnections.openConnection("POST", sb.toString());
				conn.addRequestProperty("Content-Type", "application/octet-stream");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.connect();
				connTime = System.currentTimeMillis() - initTime;
				buf = new byte[1024];
				index = -1;
				pos = 0;
				long len = file.length();
				os = conn.getOutputStream();
				while( (index = fis.read(buf)) != -1 ) {
					os.write(buf, 0, index);
					pos += index;
					if (callback != null) {
						// Called after each chunk of at most 1024 bytes, with the bytes sent so
						// far and the length read before sending.
						callback.onProgress(pos, len);
					}
				}
				os.flush();

				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					result = readStream(is, buf);
					// Success also requires the bytes sent to equal the length read before
					// streaming. A file whose size changed in between falls through as a failed
					// attempt.
					if( len == pos ) {
						if (callback != null) {
							callback.onSuccess(result);
						}
						finishTime = System.currentTimeMillis() - connTime - initTime;
						AppUtils.reportNetworkStat(sb.toString(), connTime, finishTime, (int)file.length(), result.getBytes().length);
						NetworkChecker.resetFailureCount();
						return result;
					}

				}
				// retryTime is already decremented, so 0 marks the last attempt. Earlier failed
				// attempts report nothing; onError gets null here, or the exception in the catch
				// below.
				if( callback != null && retryTime == 0) {
					callback.onError(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				//report statistic
				finishTime = System.currentTimeMillis() - connTime - initTime;
				if( sb != null ) {
					AppUtils.reportNetworkStat(sb.toString(), connTime, finishTime, (int) file.length(), 0);
				}
				if( callback != null && retryTime == 0) {
					callback.onError(e);
				}
				NetworkChecker.checkFailureThreshold();
			} finally {
				IoUtils.closeQuietly(fis);
				IoUtils.closeQuietly(os);
				IoUtils.closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return null;
	}

	/**
	 * Reads to the end of the stream into buf, doubling it whenever it is full (1024, 2048, 4096
	 * and so on). The bytes are then decoded as UTF-8, and an empty body gives an empty string.
	 */
	private static String readStream(InputStream is, byte[] buf) throws IOException {
		int readSize, index = 0;
		readSize = is.read(buf, index, buf.length - index);
		while (readSize != -1) {
			index += readSize;
			// grow the buffer when it is full so that reading can go on
			if (index == buf.length) {
				buf = Arrays.copyOf(buf, buf.length * 2);
			}
			readSize = is.read(buf, index, buf.length - index);
		}

		return index > 0 ? new String(buf, 0, index, "utf-8") : "";
	}
}
