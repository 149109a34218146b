/*
 * Writes counter maps to chunked stat files and uploads those files. writeStatsToFile drains a map
 * into one encoded chunk, appends it after the chunks recorded in the 5-byte header, and rewrites
 * the header's CRC and total length. sendStats renames the file to a .sending copy under the file
 * lock, reads it with the given StatReader, gzips key=value lines, encodes them and POSTs up to
 * three times, deleting the copy on HTTP 200. A leftover .sending file is sent as it is before any
 * newer data is taken.
 */
package com.rallano.kk.service.stat;

import com.rallano.kk.core.CoreApi;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.lib.http.HttpConnections;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

/**
 * 统计上传工具类
 * 
 * 
 */
public class StatUploader {

	/**
	 * 上传统计数据，用于业务上的统计
	 */
	public static boolean sendStats(StatReader reader, String uploadStatUrl, Map more) {
		
		// A file of 5 bytes or fewer holds at most the header, so there is nothing to send and it
		// counts as success.
		if (reader.getStatFile().getFile().length() <= 5) return true;

		OutputStream os = null;
		try {
			// 1.保存即将要上传的数据
			File toSendFileForReading = new File(reader.getStatFile().getFile().getPath() + ".sending");
			// Renaming under the lock keeps writeStatsToFile from appending during the rename;
			// later stats then start a fresh file.
			if (!toSendFileForReading.exists()) {
				synchronized (reader.getStatFile().getLock()) {
					reader.getStatFile().getFile().renameTo(toSendFileForReading);
					if(reader.getStatFile().isEnabled()) {
						CoreApi.reInitNetworkStatFile(reader.getStatFile().getFile().getAbsolutePath());
					}
				}
			}
			
			// 2.读取即将要上传的数据
			Map stats = reader.readStats(toSendFileForReading, reader.getStatFile().getCodec());
			
			// A null map is treated as nothing to send.
			if(stats == null) {
				return true;
			}
			
			// 3.统计上传请求参数
			if(more != null) {
				// Extra params replace read entries that have the same key.
				stats.putAll(more);
			}

			StringBuilder info = new StringBuilder();

			for (String key : (Set<String>) (stats.keySet())) {
				// A non-Integer value taken from more throws here, and the send returns false.
				Integer value = (Integer) stats.get(key);
				info.append(key).append('=').append(value).append('\n');
			}

			Logger.verbose("send data = " + info.toString());

			// 4.统计请求数据的输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Closing the gzip stream finishes the compressed data before toByteArray is called.
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(info.toString().getBytes("utf-8"));
			gzip.close();

			byte[] gZipBytes = out.toByteArray();
			byte[] data = com.rallano.kk.core.CoreApi.m9encode(gZipBytes);

			int tries = 3;
			// Pre-decrementing from 3 gives three attempts, with tries at 2, 1 and 0.
			while (--tries >= 0) {
				HttpURLConnection request = HttpConnections.openConnectionWithEncoding("POST", uploadStatUrl,
						false, false);
				request.setRequestProperty("content-type",
						"application/octet-stream");
				request.setRequestProperty("CLIREQ",
						CommonUtils.buildStatsParams());
				request.setDoOutput(true);
				request.connect();
				os = request.getOutputStream();
				os.write(data);
				os.flush();
				// A code other than 200 leads to another attempt. An exception skips the remaining
				// attempts and returns false; either way the .sending file stays for the next
				// call.
				int code = request.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					toSendFileForReading.delete();
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			IoUtils.closeQuietly(os);
		}
	}

	/**
	 * 把统计map写入到文件中
	 */
	public static void writeStatsToFile(ConcurrentHashMap map, StatFile statFile) {

		DataOutputStream output = null;
		RandomAccessFile randomFile = null;

		try {
			ByteArrayOutputStream bufferStats = new ByteArrayOutputStream();
			output = new DataOutputStream(bufferStats);
			// Removing while iterating is allowed on ConcurrentHashMap. Each remove holds the map
			// lock, so a concurrent increment lands either before removal (written now) or after
			// it (written next time).
			Iterator it = ((AbstractMap) map).keySet().iterator();
			// 把内存中统计map的内容写入缓冲区，写入后从map中移除
			while (it.hasNext()) {
				String key = (String) it.next();
				Integer count;
				synchronized (map) {
					count = (Integer) map.remove(key);
				}
				output.writeUTF(key);
				output.writeInt(count);
			}
			output.close();

			// 编码
			byte[] gZipBytes = bufferStats.toByteArray();
			// The chunk payload is the encoded pair buffer, which the readers reverse with
			// m9decode.
			byte[] data = com.rallano.kk.core.CoreApi.m9encode(gZipBytes);
			synchronized (statFile.getLock()) {
				try {
					randomFile = new RandomAccessFile(statFile.getFile(), "rw");
					int dataTotalLen = 0;

					// 写入至文件
					if (randomFile.length() > 5) {
						// 文件已有数据了，校验文件头中的数据总长度，校验通过则追加到已有数据之后
						byte dataTotalLenCRC = (byte) randomFile.read();
						dataTotalLen = randomFile.readInt();
						// With a valid header the write skips past existing chunks: a total of 40
						// puts the new chunk at offset 45. With a bad CRC the write restarts at
						// offset 5 and old chunks drop out of the total.
						if (dataTotalLenCRC == statFile.getCodec().reset().update(dataTotalLen).getValue()) {
							randomFile.seek(dataTotalLen + 5);
						} else {
							randomFile.seek(5);
						}

					} else {
						// 文件是空的 ，则跳过5个字节的文件头长度
						randomFile.seek(5);
					}
					// 1.把现在要写入的进来先写上数据长度的校验checksum
					randomFile.writeByte(statFile.getCodec().reset().update(data.length).getValue());
					// 2.再写上数据的总长度（用于还原）
					randomFile.writeInt(data.length);
					// 3.再写入数据
					randomFile.write(data);
					// 4.结尾把文件的总长度 写入文件头
					dataTotalLen += (data.length + 5);
					// The header is rewritten last. A first chunk of 20 bytes on an empty file
					// gives a total of 25: 20 bytes plus its 5-byte chunk header.
					randomFile.seek(0);
					// 写入chunk的长度时，最前面先写上这个总长度的校验
					randomFile.write(statFile.getCodec().reset().update(dataTotalLen)
							.getValue());
					randomFile.writeInt(dataTotalLen);
					// 5.写完，关闭
					randomFile.close();
				} catch (Exception e) {
					IoUtils.closeQuietly(randomFile);
				}
			}
		} catch (Exception e) {

		} finally {
			IoUtils.closeQuietly(randomFile);
		}
	}

}
