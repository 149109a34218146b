/*
 * Creates a ModifyNamePage right away and lets callers set the title, the right button's text and
 * the callback in a chain. build returns that same page.
 */
package com.rallano.kk.pages.personal;

import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;

public class ModifyNameBuilder {
    private ModifyNamePage page;
    private PageActivity activity;

    public ModifyNameBuilder(PageActivity activity) {
        this.activity = activity;
        page = new ModifyNamePage(activity);
    }

    public ModifyNameBuilder setTitle(CharSequence title) {
        // ModifyNamePage's constructor has already set its own title and button text, so these
        // setters replace those values.
        TextView titleView = (TextView) page.findView(R.id.tv_comm_title);
        // A view missing from the layout is skipped without error.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ModifyNameBuilder setRightText(CharSequence rightText) {
        TextView rightView = (TextView) page.findView(R.id.btn_comm_right);
        if (rightView != null) {
            rightView.setText(rightText);
        }
        return this;
    }

    public ModifyNameBuilder setCallback(NameResultListener callback) {
        page.setCallback(callback);
        return this;
    }

    //创建页面
    public ModifyNamePage build() {
        // page is always set by the constructor, so build returns the one configured instance on
        // every call.
        return page != null ? page : new ModifyNamePage(activity);
    }
}
