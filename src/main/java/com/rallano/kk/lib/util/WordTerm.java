package com.rallano.kk.lib.util;

/**
 * One piece of a segmented text: a Chinese character (type HANZI) with its pinyin as target, or a
 * run of other text (type OTHER) whose target is the text itself.
 */
public class WordTerm {

	public static final int OTHER = 1;
	public static final int HANZI = 2;

	public final int type;
	public final String source;
	public final String target;

	public WordTerm(int type, String source, String target) {
		this.type = type;
		this.source = source;
		this.target = target;
	}
}
