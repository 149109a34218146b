package com.rallano.kk.pages.album2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the Done button enabled only while the album name field has text.
 */
class NameWatcher implements TextWatcher {

    final AlbumEditorPage page;

    NameWatcher(AlbumEditorPage page) {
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
