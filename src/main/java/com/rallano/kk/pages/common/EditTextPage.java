/*
 * Single-field text editor with a title bar: the with methods set title, hint, text and length,
 * onShow may receive a TextValidator, and the right button hides the keyboard, checks the text and
 * closes the page only when it passes.
 */
package com.rallano.kk.pages.common;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.utils.InputVolumeUtil;

@PageLayout(value = R.layout.page_edit_text)
public class EditTextPage extends TitleBarPage {

    @BindView(value = R.id.et_content)
    private EditText mEditText;
    /**
     * Null means any text is accepted.
     */
    private TextValidator validator;

    public EditTextPage(PageActivity parent) {
        super(parent);
        setRightText("\u4fdd\u5b58");
        mEditText.requestFocus();
    }

    @Override
    public void onShow(Object data) {
        // The keyboard is shown only when the constructor's focus request took effect.
        if (mEditText.hasFocus()) {
            InputVolumeUtil.showKeyboard(context);
        }

        // Other data is ignored, leaving any validator from an earlier show in place.
        if (data instanceof TextValidator) {
            validator = (TextValidator) data;
        }
    }

    @Override
    public void onDestroy() {
        InputVolumeUtil.hideKeyboard(context, mEditText.getWindowToken());
    }

    public EditTextPage withTitle(String title) {
        setTitle(title);
        return this;
    }

    public EditTextPage withHint(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    public EditTextPage withText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
            // Places the caret after the last character; empty or null text leaves the field
            // unchanged.
            mEditText.setSelection(text.length());
        }

        return this;
    }

    public EditTextPage withMaxLength(int maxLength) {
        InputFilter lenFilter = new InputFilter.LengthFilter(maxLength);
        // Replaces every existing input filter with this single length filter.
        mEditText.setFilters(new InputFilter[]{lenFilter});
        return this;
    }

    @Override
    protected void onRightClick() {
        InputVolumeUtil.hideKeyboard(context, mEditText.getWindowToken());

        boolean valid = true;

        if (validator != null) {
            String text = mEditText.getText().toString();
            valid = validator.validate(text);
        }

        if (valid) {
            // Failed validation keeps the page open with the typed text.
            hideAnimated(true);
        }
    }
}
