/*
 * Reads the same chunked, CRC-checked format as the binary reader and sums counts per key, but
 * stops once the map holds more than 100 keys. That caps the result at 101 distinct keys, which
 * keeps the upload bounded when there are many network stats.
 */
package com.rallano.kk.service.stat;

import com.rallano.kk.utils.Crc8;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取网络统计数据，（带数量上限）
 * 
 *
 */
public class BoundedStatReader implements StatReader {
	
	private StatFile statFile;
	
	
	public BoundedStatReader(StatFile file) {
		super();
		statFile = file;
	}

	@Override
	public StatFile getStatFile() {
		return statFile;
	}

	@Override
	public Map readStats(File file, Crc8 codec) {
		DataInputStream dis = null;
		Map<String, Integer> map = null;
		try {
			map = new HashMap<String, Integer>();
			dis = new DataInputStream(new FileInputStream(file));
			// The header is one CRC8 byte over the int that follows, making the 5-byte header that
			// the writer reserves.
			byte dataTotalLenCRC = (byte) dis.read();
			int dataTotalLen = dis.readInt();
			if (dataTotalLenCRC != codec.reset().update(dataTotalLen)
					.getValue()) {
				Logger.verbose(">>>>> dataTotalLen CRC8 check failed, file_length=" + file.length());
				return map;
			}
			try {
				// Each pass reads one chunk: a CRC byte, a length, then that many encoded bytes.
				while (true) {
					byte dataCRC = (byte) dis.read();
					int dataLength = dis.readInt();
					if (dataCRC != codec.reset().update(dataLength)
							.getValue()) {
						Logger.verbose(">>>>> data CRC8 check failed, stat item collected=" + map.size());
						return map;
					}
					byte[] data = new byte[dataLength];
					int lenRead = dis.read(data);
					// A short read means a truncated chunk; entries already collected are kept and
					// returned.
					if (lenRead < dataLength) {
						Logger.verbose(">>>>> chunk size read mismatch, dataLength=" + dataLength
								+ ", lenRead=" + lenRead);
						return map;
					}
					//解码数据块
					DataInputStream dataStream = new DataInputStream(
							new ByteArrayInputStream(com.rallano.kk.core.CoreApi.m9decode(data)));
					outer: while (true) {
						String key = dataStream.readUTF();
						int count = dataStream.readInt();
						
						//NOTE:网络统计过多时，需要小心统计项的数量
						//如果统计项超过指定数量，则把多出的数据进行忽略
						Integer existing = map.get(key);
						// A key that is already present also stops reading once the cap is passed,
						// so later counts for it are dropped.
						if (existing != null) {
							
							if (map.size() > 100) {
								// Throwing EOFException reuses the end-of-file exit below to
								// return the capped map.
								throw new EOFException();
							}
							
							map.put(key, existing + count);
							continue outer;
						}
						// With exactly 100 keys a new key is still added, making 101; the next
						// pair then throws.
						if (map.size() > 100) {
							throw new EOFException();
						}
						map.put(key, count);
					}
				}
			} catch (EOFException e) {
				
			}
		} catch (Exception e) {

		} finally {
			// The stream is closed on every return path, including the early CRC returns.
			IoUtils.closeQuietly(dis);
		}
		return map;
	}

}
