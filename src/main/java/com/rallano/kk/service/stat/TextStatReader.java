/*
 * Reads a plain text stat file line by line, turning each line into a key short_net`query`line`
 * with count 1, where query comes from AppUtils.buildStatQuery. Identical lines collapse into one
 * key. Reading stops once there are more than 100 keys, and any error returns the entries read so
 * far.
 */
package com.rallano.kk.service.stat;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.Crc8;
import com.rallano.kk.lib.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取文本格式的网络统计数据，生成map
 * 
 *
 */
public class TextStatReader implements StatReader{
	
	private StatFile statFile;
	
	public TextStatReader(StatFile statFile) {
		super();
		this.statFile = statFile;
	}

	@Override
	public StatFile getStatFile() {
		return statFile;
	}

	@Override
	public Map readStats(File file, Crc8 codec) {
		BufferedReader reder = null;
		Map<String, Integer> map = new HashMap<String, Integer>();
		try {
			reder  = new BufferedReader(new FileReader(file));
			
			while(true) {
				String str = reder.readLine();
				if(str == null) {
					//读取完成
					break;
				} else {
					//format key
					String stats = AppUtils.buildStatQuery(GongHuiApplication.getInstance());
					str = String.format("short_net`%s`%s`", stats, str);
					map.put(str, 1);
				}
				
				//NOTE: 网络统计过多时，需要小心统计项的数量
				//如果统计项超过指定数量，则把剩余数据进行忽略
				if (map.size() > 100) {
					break;
				}
			}
		} catch (Exception e) {
			
		}finally {
			IoUtils.closeQuietly(reder);
		}
		
		return map;	
	}

}
