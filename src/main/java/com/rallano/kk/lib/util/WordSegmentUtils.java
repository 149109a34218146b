/*
 * Flattens the term list from the WordSegmenter singleton into one case-folded string, in one of
 * two layouts.
 */
package com.rallano.kk.lib.util;

import java.util.ArrayList;

public class WordSegmentUtils {

	public static String segmentToLowerCase(String title) {
		WordSegmenter segmenter = WordSegmenter.getInstance();

		ArrayList<WordTerm> terms = segmenter.segment(title);

		// Terms are separated by single spaces, and a HANZI term adds its target, a space, then
		// its source. Other terms add only their source. A null or empty term list gives "".
		StringBuilder result = new StringBuilder();
		if (terms != null && terms.size() > 0) {
			for (WordTerm term : terms) {
				if (WordTerm.HANZI == term.type) {
					if (result.length() > 0) {
						result.append(' ');
					}

					result.append(term.target);
					result.append(' ');
					result.append(term.source);
				} else {
					if (result.length() > 0) {
						result.append(' ');
					}

					result.append(term.source);
				}

			}
		}

		return result.toString().toLowerCase();
	}

	public static String segmentToUpperCase(String title) {
		WordSegmenter segmenter = WordSegmenter.getInstance();
		ArrayList<WordTerm> terms = segmenter.segment(title);

		// Unlike the lower-case form, this one joins terms with no separators and keeps only
		// target for HANZI terms.
		StringBuilder result = new StringBuilder();
		if (terms != null && terms.size() > 0) {
			for (WordTerm term : terms) {
				if (WordTerm.HANZI == term.type) {
					result.append(term.target);
				} else {
					result.append(term.source);
				}
			}
		}

		return result.toString().toUpperCase();
	}
}
