/*
 * Logs a quiet analytics event, then copies the gift's activation code to the clipboard, reading
 * it from the page's code text view at click time.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.AppUtils;

class CopyCodeClickListener implements View.OnClickListener {

    final GiftPackDetailPage page;

    CopyCodeClickListener(GiftPackDetailPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("copy_activation_code```");
        AppUtils.copyToClipboard(page.mTVCodeValue.getText().toString());
    }
}
