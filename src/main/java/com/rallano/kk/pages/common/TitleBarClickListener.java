/*
 * Sends clicks on a TitleBarPage's back and right buttons to onBackClick and onRightClick; any
 * other view id is ignored.
 */
package com.rallano.kk.pages.common;

import android.view.View;

import com.rallano.kk.R;

/**
 * TitleBarPage 的OnClick点击事件
 */
class TitleBarClickListener implements View.OnClickListener {
	final TitleBarPage page;
    TitleBarClickListener(TitleBarPage page) {
		this.page = page;
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                page.onBackClick();
                break;
            case R.id.btn_comm_right:
                page.onRightClick();
                break;
            default:
                break;
        }
    }
}
