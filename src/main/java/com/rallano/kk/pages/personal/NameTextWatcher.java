package com.rallano.kk.pages.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The save button is enabled only while the name field holds text.
 */
class NameTextWatcher implements TextWatcher {

    final ModifyNamePage page;

    NameTextWatcher(ModifyNamePage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        page.mCommRight.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
