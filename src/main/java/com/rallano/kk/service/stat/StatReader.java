/*
 * Parses a stat file into a key-to-count map, reading the file passed in (the uploader's .sending
 * copy) rather than getFile.
 */
package com.rallano.kk.service.stat;

import com.rallano.kk.utils.Crc8;

import java.io.File;
import java.util.Map;

/**
 * 文件读取类接口
 *
 */
public interface StatReader {
	
	public Map readStats(File file, Crc8 codec);
	
	public StatFile getStatFile();

}
