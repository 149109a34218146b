/*
 * Reads a stat file made of a 5-byte header (a CRC8 byte and an int total length) followed by
 * chunks. Each chunk has its own CRC8 byte, an int length and an m9decode payload of UTF key / int
 * count pairs. Counts are summed per key into a map. A failed check or a short read stops reading
 * and returns what was collected so far.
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
 * 读取二进制统计数据
 *
 */
public class BinaryStatReader implements StatReader {
	
	private StatFile statFile;
	
	public BinaryStatReader(StatFile file) {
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
			// The header CRC covers only the length value, not the data after it.
			byte dataTotalLenCRC = (byte) dis.read();
			int dataTotalLen = dis.readInt();
			if (dataTotalLenCRC != codec.reset().update(dataTotalLen)
					.getValue()) {
				Logger.verbose(">>>>> dataTotalLen CRC8 check failed, file_length=" + file.length());
				return map;
			}
			try {
				// An EOFException from either stream ends reading and is caught below, so the map
				// gathered so far is returned.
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
					if (lenRead < dataLength) {
						Logger.verbose(">>>>> chunk size read mismatch, dataLength=" + dataLength
								+ ", lenRead=" + lenRead);
						return map;
					}
					DataInputStream dataStream = new DataInputStream(
							new ByteArrayInputStream(com.rallano.kk.core.CoreApi.m9decode(data)));
					// Counts for a repeated key add up: key a with 2 and then 3 gives 5.
					outer: while (true) {
						String key = dataStream.readUTF();
						int count = dataStream.readInt();
						Integer existing = map.get(key);
						if (existing != null) {
							map.put(key, existing + count);
							continue outer;
						}
						map.put(key, count);
					}
				}
			} catch (EOFException e) {
				
			}
		} catch (Exception e) {

		} finally {
			// Other exceptions are swallowed as well; the map exists before the file is opened, so
			// a missing file yields an empty map.
			IoUtils.closeQuietly(dis);
		}
		return map;
	}

}
