/*
 * Loads one account's profile from the server and shows its logo, name and summary. Each onShow
 * makes the intro text scrollable, opens a loading dialog and sends a JSON request whose URL and
 * id key depend on useBizId. AccountInfoRequest carries the page, fills its views on success and
 * calls showRetryDialog otherwise. ReloadCallback then either runs loadAccountInfo again or closes
 * the page.
 */
package com.rallano.kk.pages.account.info;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

/**
 * 公会账号信息页面
 */
@PageLayout(R.layout.page_accounts_info)
public class AccountInfoPage extends TitleBarPage implements View.OnClickListener {

    // 账号资料查看
    @BindView(listener = View.OnClickListener.class, value = R.id.rl_see_account_msg)
    private View mRlSeeAccountMsg;

    /**
     * These views are package-private because AccountInfoRequest writes them directly; the
     * container is made visible only after a response with err_code 0.
     */
    @BindView(R.id.layout_container)
    View mContainView;
    @BindView(R.id.iv_account_logo)
    ImageView mIvAccountLogo;
    @BindView(R.id.tv_account_name)
    TextView mTvAccountName;
    @BindView(R.id.tv_account_intro)
    TextView mTvAccountIntro;

    /**
     * Selects the request: true sends accountId as biz_id to getByBizId, false sends it as
     * pubaccount_id to detail.
     */
    private boolean useBizId;
    private int accountId;
    private UserInfo userInfo;

    /**
     * @param accountId 账号ID
     * @param useBizId  是否使用传入的ID做业务ID加载
     */
    public AccountInfoPage(PageActivity activity, int accountId,
                           boolean useBizId) {
        super(activity);
        this.useBizId = useBizId;
        this.accountId = accountId;
        // The user is read once here, and every load, retries included, sends this object's
        // userId.
        userInfo = GongHuiApplication.getInstance().getCurrentUser();
    }

    @Override
    public void onShow(Object args) {
        super.onShow(args);
        // Both run on every show, so the account is fetched again each time the page appears.
        initViews();
        loadAccountInfo();
    }

    @Override
    protected void onBackClick() {
        // When another page sits above this one, this page is hidden with animation before the
        // base back handling runs.
        if (activity.getPageManager().getTopPage() != this) {
            hideAnimated(true);
        }
        super.onBackClick();
    }

    private void initViews() {
        mTvAccountIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    final void loadAccountInfo() {
        // The loading dialog gets a do-nothing callback; AccountInfoRequest.onStart closes it.
        AppUtils.openDialog(activity, null, new NoopCallback(this));
        try {
            JSONObject content = new JSONObject();
            content.put("user_id", userInfo.userId);
            JSONObject raw = new JSONObject();
            // 确定请求方式
            if (useBizId) {
                content.put("biz_id", accountId);
                raw.put("URL", "/ghcm/pubaccount.getByBizId");
            } else {
                content.put("pubaccount_id", accountId);
                raw.put("URL", "/ghcm/pubaccount.detail");
            }
            raw.put("DATA", content);
            ActionManager.getInstance().send(new AccountInfoRequest(this,
                    6, raw));
        } catch (Exception e) {
            // A failure while building the JSON is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 加载错误时显示的重试对话框
     */
    final void showRetryDialog() {
        // The retry dialog opens only while this page is on top, so it never covers another page.
        if (activity.getPageManager().getTopPage() == this) {
            ReloadCallback reloadCallback = new ReloadCallback(this);
            AppUtils.openDialogWithListener(activity, null, reloadCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
