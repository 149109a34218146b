package com.rallano.kk.common.emotion;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情集合。每组表情由 assets/emotion/组名/list.txt 描述，每行 "文本代码,图片文件"，
 * 图片放在同一目录；行号即表情序号。
 */
public class EmotionManager {
	private static EmotionManager instance;

	private final Map<String, EmotionSet> sets = new HashMap<String, EmotionSet>();

	public static synchronized EmotionManager getInstance() {
		if (instance == null) {
			instance = new EmotionManager();
		}
		return instance;
	}

	public synchronized EmotionSet getEmotionSet(Context context, String setName) {
		EmotionSet set = sets.get(setName);
		if (set == null) {
			set = load(context, setName);
			sets.put(setName, set);
		}
		return set;
	}

	public synchronized void release() {
		for (EmotionSet set : sets.values()) {
			for (EmotionTag tag : set.emotions) {
				if (tag instanceof BasicEmotionTag) {
					((BasicEmotionTag) tag).release();
				}
			}
		}
		sets.clear();
	}

	private EmotionSet load(Context context, String setName) {
		List<EmotionTag> tags = new ArrayList<EmotionTag>();
		String dir = "emotion/" + setName + "/";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open(dir + "list.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.lastIndexOf(',');
				if (comma <= 0) {
					continue;
				}
				EmotionTag tag = new BasicEmotionTag();
				tag.id = tags.size();
				tag.text = line.substring(0, comma).trim();
				tag.name = tag.text;
				tag.path = dir + line.substring(comma + 1).trim();
				tags.add(tag);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return new EmotionSet(setName, tags.toArray(new EmotionTag[tags.size()]));
	}
}
