package com.rallano.kk.lib.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Follows what the user types in an EditText; getInputText gives the current text without the
 * blanks around it.
 */
public class TextInputWatcher implements TextWatcher {

	private String text = "";

	public TextInputWatcher(EditText editText) {
		text = editText.getText().toString();
		editText.addTextChangedListener(this);
	}

	public String getInputText() {
		return text.trim();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		text = s.toString();
	}
}
