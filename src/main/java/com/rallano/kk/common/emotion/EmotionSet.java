package com.rallano.kk.common.emotion;

/**
 * 一组表情，按文本代码查找
 */
public class EmotionSet {
	public final String name;
	public final EmotionTag[] emotions;

	public EmotionSet(String name, EmotionTag[] emotions) {
		this.name = name;
		this.emotions = emotions;
	}

	public EmotionTag find(String text) {
		for (EmotionTag tag : emotions) {
			if (tag.text != null && tag.text.equals(text)) {
				return tag;
			}
		}
		return null;
	}
}
