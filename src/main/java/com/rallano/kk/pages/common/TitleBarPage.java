/*
 * Abstract page with a back button, title and right button; one listener sends both button clicks
 * to overridable hooks. By default back closes the page with animation and the right button does
 * nothing, which EditTextPage overrides to validate and close.
 */
package com.rallano.kk.pages.common;

import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_common_frame)
public abstract class TitleBarPage extends AnimatedPage {

    @BindView(value = R.id.btn_comm_back)
    private TextView mTvCommBack;
    @BindView(value = R.id.tv_comm_title)
    private TextView mTvCommTitle;
    @BindView(value = R.id.btn_comm_right)
    private TextView mTvCommRight;

    public TitleBarPage(PageActivity parent) {
        super(parent);

        TitleBarClickListener clickListener = new TitleBarClickListener(this);

        mTvCommBack.setOnClickListener(clickListener);
        mTvCommRight.setOnClickListener(clickListener);
    }

    protected void setBackVisibility(int visibility) {
        mTvCommBack.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        mTvCommRight.setVisibility(visibility);
    }

    public void setRightEnabled(boolean enabled) {
        mTvCommRight.setEnabled(enabled);
    }

    protected void setBackText(String text) {
        // Clears the drawables so back shows only the text.
        mTvCommBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvCommBack.setText(text);
    }

    public void setTitle(String title) {
        mTvCommTitle.setText(title);
    }

    protected void setRightText(String text) {
        mTvCommRight.setText(text);
    }

    protected void onBackClick() {
        hideAnimated(true);
    }

    /**
     * Empty by default; subclasses override it to act on the right button.
     */
    protected void onRightClick() {
    }
}
