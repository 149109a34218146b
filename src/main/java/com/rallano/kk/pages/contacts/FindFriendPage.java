package com.rallano.kk.pages.contacts;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.ClearEditText;
import com.rallano.kk.pages.search2.SearchPage;
import com.rallano.kk.utils.InputVolumeUtil;

/**
 * Page for finding a friend by account or nickname. The search goes through SearchPage.searchFriend;
 * a miss opens this page again with the keyword and the server's message.
 */
@LayoutId(value = R.layout.page_find)
public class FindFriendPage extends AnimatedPage implements View.OnClickListener {
    @BindView(id = R.id.btn_comm_right, listeners = View.OnClickListener.class)
    private TextView mCommRight;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.btn_search, listeners = View.OnClickListener.class)
    private Button mBTNSearch;
    @BindView(id = R.id.tv_title)
    private TextView mTVTitle;
    @BindView(id = R.id.btn_comm_back, listeners = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.et_search)
    ClearEditText mETSearch;
    @BindView(id = R.id.tv_alert)
    TextView mTvAlert;

    private String keyword;
    private String alert;

    public FindFriendPage(PageActivity activity) {
        super(activity);
    }

    public FindFriendPage(PageActivity activity, String keyword, String alert) {
        super(activity);
        this.keyword = keyword;
        this.alert = alert;
    }

    private void initView() {
        mCommTitle.setText("添加好友");
        mCommRight.setVisibility(View.GONE);
        mTVTitle.setText("请输入对方的账号或昵称");
        if (!TextUtils.isEmpty(keyword)) {
            mETSearch.setText(keyword);
            mETSearch.setSelection(mETSearch.getText().length());
        }
        if (!TextUtils.isEmpty(alert)) {
            mTvAlert.setText(alert);
            mTvAlert.setVisibility(View.VISIBLE);
        } else {
            mTvAlert.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_comm_back:
            hideAnimated(true);
            break;
        case R.id.btn_search:
            String key = mETSearch.getText().toString().trim();
            InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
            if (TextUtils.isEmpty(key) || key.length() > 20) {
                Toast.makeText(activity, "搜索内容不能为空,且不能超过20个字符", Toast.LENGTH_SHORT).show();
                return;
            }
            // A miss shows a new FindFriendPage, so this one is closed first.
            hideAnimated(true);
            new SearchPage().searchFriend(key, activity);
            break;
        }
    }

    @Override
    public void onShow(Object data) {
        mETSearch.setFocusable(true);
        mETSearch.setFocusableInTouchMode(true);
        mETSearch.requestFocus();
        if (mETSearch.hasFocus()) {
            InputVolumeUtil.showKeyboard(activity);
        }
        initView();
        super.onShow(data);
    }

    @Override
    public void onPause() {
        InputVolumeUtil.hideKeyboard(activity, mETSearch.getWindowToken());
    }
}
