package com.rallano.kk.pages.album2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.rallano.kk.pages.common.TitleBarPage;

/**
 * Keeps the Done button enabled only while the name field (album name, group name card) has text.
 */
public class NameWatcher implements TextWatcher {

    final TitleBarPage page;

    public NameWatcher(TitleBarPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        page.setRightEnabled(!TextUtils.isEmpty(s));
    }


    @Override
    public void afterTextChanged(Editable s) {
    }
}
