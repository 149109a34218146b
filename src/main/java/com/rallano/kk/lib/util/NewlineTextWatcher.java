/*
 * Stops an EditText from ending in more than two newlines while typing, and gives a copy of its
 * text with every run of newlines cut to two. The constructor registers the watcher itself.
 */
package com.rallano.kk.lib.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 连续换行不能超过两个
 */
public class NewlineTextWatcher implements TextWatcher {
	private final EditText editText;

	public NewlineTextWatcher( EditText editText ) {
		this.editText = editText;
		this.editText.addTextChangedListener(this);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
		String text = editable.toString();
		// Only the end of the text is checked. A third trailing newline is deleted, and that edit
		// calls this method again, which then finds two and stops.
		if (text.endsWith("\n\n\n")) {
			int len = editable.length();
			editable.delete(len -1, len);
		}
	}
	
	/**
	 * 把连续换行合并成两个换行
	 */
	public String getNormalizedText() {
		if ( editText.getText() == null ) {
			return "";
		}
		String text = editText.getText().toString();
		if ( isBlank( text ) ) {
			return "";
		}
		// For example, a, four newlines, b becomes a, two newlines, b; single newlines are left
		// alone.
		Pattern pattern = Pattern.compile("[\\n]{2,}");
		return pattern.matcher(text).replaceAll("\n\n");
	}

	private boolean isBlank( String step ) {
		step = step.trim();
		int len = step.length();
		if (len == 0)
			return true;
		else {
			int newLineCount = 0;
			for (int i = 0; i < len; i++) {
				if (step.charAt(i) == '\n') ++newLineCount;
			}
			return (newLineCount == len);
		}
	}
}
