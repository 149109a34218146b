/*
 * Provides a dialog-type page that shows one of three blocks: loading progress, error, or empty.
 * Visibility is switched with findView calls. showError and showEmpty store a callback that
 * decides what a back press or a tap on the error block does. The back key always checks the empty
 * callback before the error callback, and the page consumes the key in every case.
 */
package com.rallano.kk.pages.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageType;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

/** 统一的加载视图 */
@LayoutId(value = R.layout.full_page_content_loading_layout)
public class LoadingPage extends AnimatedPage implements View.OnClickListener {

    @BindView(id = R.id.tv_load_empty_text)
    private TextView mTvLoadEmptyText;
    @BindView(id = R.id.tv_loading_text)
    private TextView mTvLoadingText;

    private SimpleCallback emptyListener;
    private DualCallback errorListener;

    public LoadingPage(PageActivity activity) {
        super(activity);

        // Dialog type is set before the listeners are bound, so the page acts as an overlay.
        setType(PageType.TYPE_DIALOG);

        // Tapping the error block acts as a retry and reaches errorListener.onConfirm through
        // onClick.
        findView(R.id.ll_error_loading).setOnClickListener(this);

        bindTouchListener();
    }

    private void bindTouchListener() {
        View contentView = getView();
        contentView.setOnTouchListener(new GalleryTouchListener(this));
    }

    @Override
    public boolean onBackPressed() {
        // When both listeners are set, only the empty callback runs. The page is hidden before
        // either callback runs.
        if (emptyListener != null) {
            hide();
            emptyListener.onCallback();
        } else if (errorListener != null) {
            hide();
            errorListener.onCancel();
        }

        // Returns true even when no listener is set, so back is consumed and the page stays
        // visible.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_error_loading:
                // Hides the page even when no error listener was given.
                hide();

                if (errorListener != null) {
                    errorListener.onConfirm();
                }
                break;
        }
    }

    /** 显示时自动刷新加载字样 */
    public void showLoading(String loadingText, SimpleCallback emptyCallback) {

        mTvLoadingText.setText(loadingText);

        if (emptyCallback != null) {
            emptyListener = null;
        }
        // Passing null clears any earlier empty listener. Block visibility is left as it was, so
        // text alone changes here.
        emptyListener = emptyCallback;
    }

    /** 显示加载失败视图 */
    public void showError(DualCallback callback) {
        // emptyListener is left untouched, so a back press still prefers an empty callback stored
        // earlier.
        errorListener = callback;
        findView(R.id.ll_loading_progress).setVisibility(View.GONE);
        findView(R.id.ll_error_loading).setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容为空的视图
     *
     * @param empty_msg
     *            内容为空时的提示语，如果提供null则不更改默认
     * @param emptyCallback
     *            点击上一页时执行,null为默认不执行任何操作
     */
    public void showEmpty(String empty_msg, SimpleCallback emptyCallback) {
        if (emptyCallback != null) {
            emptyListener = null;
        }
        emptyListener = emptyCallback;
        // Null or "" keeps the layout's default empty text.
        if (!TextUtils.isEmpty(empty_msg)) {
            mTvLoadEmptyText.setText(empty_msg);
        }

        findView(R.id.ll_loading_progress).setVisibility(View.GONE);
        findView(R.id.ll_error_loading).setVisibility(View.GONE);
        findView(R.id.ll_empty_loading).setVisibility(View.VISIBLE);

    }
}
