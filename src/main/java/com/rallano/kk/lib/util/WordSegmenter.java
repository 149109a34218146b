package com.rallano.kk.lib.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into Chinese characters, each with its pinyin, and runs of other text; the pinyin
 * comes from the ICU Han-Latin transliterator, without tone marks (the character itself when the
 * transliterator is missing).
 */
public class WordSegmenter {

	private static WordSegmenter instance;
	private final Transliterator toPinyin;

	private WordSegmenter() {
		Transliterator t = null;
		try {
			t = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		} catch (RuntimeException e) {
			// no transliteration data: characters stand for themselves
		}
		toPinyin = t;
	}

	public static synchronized WordSegmenter getInstance() {
		if (instance == null) {
			instance = new WordSegmenter();
		}
		return instance;
	}

	public ArrayList<WordTerm> segment(String text) {
		ArrayList<WordTerm> terms = new ArrayList<WordTerm>();
		if (text == null) {
			return terms;
		}
		StringBuilder other = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				if (other.length() > 0) {
					terms.add(new WordTerm(WordTerm.OTHER, other.toString(), other.toString()));
					other.setLength(0);
				}
				String s = String.valueOf(c);
				terms.add(new WordTerm(WordTerm.HANZI, s, toPinyin != null ? toPinyin.transliterate(s) : s));
			} else {
				other.append(c);
			}
		}
		if (other.length() > 0) {
			terms.add(new WordTerm(WordTerm.OTHER, other.toString(), other.toString()));
		}
		return terms;
	}
}
