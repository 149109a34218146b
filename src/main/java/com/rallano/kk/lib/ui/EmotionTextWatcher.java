/*
 * Records where the latest edit happened and, after the text settles, asks EmojiHelper to replace
 * emotion codes within that range of the editable.
 */
package com.rallano.kk.lib.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallano.kk.common.emoji.EmojiHelper;

class EmotionTextWatcher implements TextWatcher {

	final EmotionSelector selector;
	
	int start;
	int count;

	EmotionTextWatcher(EmotionSelector selector) {
		this.selector	=	selector;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.start = start;
		// Holds an end offset, not a length: start plus the net change. For example, typing 3
		// chars over 1 at offset 5 gives 5 + 3 - 1 = 7.
		this.count = count - before + start;
	}

	@Override
	public void afterTextChanged(Editable s) {
		EmojiHelper.replaceEmotions(selector.getContext(), "NormalEmotion", s, null, start,
				count);
	}
}
