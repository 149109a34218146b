/*
 * Thin page around an EmotionSelector. Callers bind an EditText for chosen emotions to go into,
 * may set a click listener, and call reset to unbind the field.
 */
package com.rallano.kk.pages.chat.phrase;

import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.EmotionSelector;
import com.rallano.kk.lib.ui.OnEmotionClickListener;

@LayoutId(R.layout.page_emotion)
public class EmotionPage extends SimplePage {

	@BindView(id = R.id.emotion_selector)
	private EmotionSelector mEmotionSelector;

	public EmotionPage(PageActivity activity) {
		super(activity);
	}

	/**
	 * 
	 * @param hideTabs true会使表情页直接隐藏tab栏.
	 */
	public EmotionPage(PageActivity activity, boolean hideTabs) {
		// The one-argument constructor must run first, since hideTabs dereferences
		// mEmotionSelector.
		this(activity);
		if(hideTabs){
			mEmotionSelector.hideTabs();
		}
	}

	public void bindEditText(EditText editText) {
		mEmotionSelector.bindEditText(editText);
	}

	public void reset() {
		mEmotionSelector.unbindEditText();
	}

	public void setEmotionListener(OnEmotionClickListener l) {
		mEmotionSelector.setOnEmotionSelectListener(l);
	}
}
