package com.rallano.kk.common.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.rallano.kk.common.emotion.EmotionManager;
import com.rallano.kk.common.emotion.EmotionSet;
import com.rallano.kk.common.emotion.EmotionTag;

/**
 * 把文本中的表情代码（如 "[微笑]"）换成表情图片
 */
public class EmojiHelper {
	private static final String DEFAULT_SET = "NormalEmotion";

	public static boolean containsEmoji(Context context, CharSequence text) {
		return hasEmoticon(context, DEFAULT_SET, text);
	}

	public static boolean hasEmoticon(Context context, String setName, CharSequence text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		String s = text.toString();
		EmotionSet set = EmotionManager.getInstance().getEmotionSet(context, setName);
		int open = s.indexOf('[');
		while (open >= 0) {
			int close = s.indexOf(']', open);
			if (close < 0) {
				return false;
			}
			if (set.find(s.substring(open, close + 1)) != null) {
				return true;
			}
			open = s.indexOf('[', open + 1);
		}
		return false;
	}

	public static Spannable replaceEmoji(Context context, Spannable text) {
		return replaceEmotions(context, DEFAULT_SET, text, null, 0, text.length());
	}

	/**
	 * 替换 [start, end) 内的表情代码；end 不大于 start 时替换到文本末尾。
	 * 图片高度取 textView 的行高，没有 textView 时按原图大小。
	 */
	public static Spannable replaceEmotions(Context context, String setName, Spannable text, TextView textView, int start, int end) {
		if (text == null) {
			return null;
		}
		int length = text.length();
		if (end <= start || end > length) {
			end = length;
		}
		start = Math.max(0, start);
		// A code may begin before the changed range, so scanning starts at the '[' before it.
		String s = text.toString();
		int from = s.lastIndexOf('[', start);
		if (from < 0) {
			from = start;
		}
		EmotionSet set = EmotionManager.getInstance().getEmotionSet(context, setName);
		int open = s.indexOf('[', from);
		while (open >= 0 && open < end) {
			int close = s.indexOf(']', open);
			if (close < 0) {
				break;
			}
			EmotionTag tag = set.find(s.substring(open, close + 1));
			if (tag != null) {
				Bitmap bitmap = tag.toBitmap(context);
				if (bitmap != null) {
					ImageSpan[] old = text.getSpans(open, close + 1, ImageSpan.class);
					for (ImageSpan span : old) {
						text.removeSpan(span);
					}
					ImageSpan span = new ImageSpan(context, bitmap);
					if (textView != null) {
						int size = textView.getLineHeight();
						span.getDrawable().setBounds(0, 0, size, size);
					}
					text.setSpan(span, open, close + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				open = s.indexOf('[', close + 1);
			} else {
				open = s.indexOf('[', open + 1);
			}
		}
		return text;
	}

	public static void release() {
		EmotionManager.getInstance().release();
	}
}
