package com.rallano.kk.pages.group;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the save button only while the name card field holds text.
 */
class NameCardTextWatcher implements TextWatcher {
    final NameCardPage page;

    NameCardTextWatcher(NameCardPage page) {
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
        page.setRightEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
}
