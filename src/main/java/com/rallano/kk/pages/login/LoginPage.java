/*
 * Phone-and-password login page that can also start registration or an SMS login that clears the
 * password. onShow prefills the account from a phone number passed as page data, and shows the
 * back button only when another page lies beneath. A login tap runs validateAndLogin, which
 * normalises the account and checks the phone number and password in turn, stopping at the first
 * failure with a toast. When all checks pass it hashes the password and passes the request to
 * LoginBasePage.login.
 */
package com.rallano.kk.pages.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.InputVolumeUtil;
import com.rallano.kk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 * 
 */
@LayoutId(value = R.layout.page_login)
public class LoginPage extends LoginBasePage implements View.OnClickListener {

    @BindView(id = R.id.btn_comm_back)
    private TextView mTvCommBack;

    // 手机号
    @BindView(id = R.id.et_account)
    EditText mEtAccount;

    @BindView(id = R.id.et_password)
    private EditText mEtPassword;

    public LoginPage(PageActivity activity) {
        super(activity);

        findViewById(R.id.btn_register).setOnClickListener(LoginPage.this);
        findViewById(R.id.btn_login).setOnClickListener(LoginPage.this);
        findViewById(R.id.tv_sms_login).setOnClickListener(LoginPage.this);

        ((TextView) findViewById(R.id.tv_comm_title)).setText("登录KK语音");

        findViewById(R.id.btn_comm_right).setVisibility(View.GONE);
        
    }

    @Override
    public void onShow(Object data) {
        // Data must be a String or null, since any other type throws ClassCastException here; null
        // leaves both fields as they were.
        String phoneNumber = (String) data;
        if (phoneNumber != null) {
            mEtAccount.setText(phoneNumber);
            mEtPassword.requestFocus();
        }
        // A page count above 1 means a page sits below this one, so back has somewhere to return
        // to.
        if (getPageManager().getPageCount() > 1) {
            // 仅在本页是带返回键时，才显示顶部返回按钮
            mTvCommBack.setVisibility(View.VISIBLE);
            mTvCommBack.setOnClickListener(this);
        } else {
            mTvCommBack.setVisibility(View.GONE);
        }
    }

    /**
     * Only the account is normalised here; the password arrives already trimmed from onClick. The
     * checks run in order and the first failure shows its toast and returns, so with a valid
     * number and password "abc" only the 4-character message appears and no request is sent.
     */
    private void validateAndLogin(String account, String password) {
        // 手机号 需要去掉 '+86'
        if (account.startsWith("+") && account.length() > 11) {
            account = account.substring(3); // 去掉'+86'
        }
        // 验证手机号密码
        if (!DeviceInfo.isPhoneNumber(account)) {
            ToastUtil.showToast(activity, "请输入11位手机号码.", Toast.LENGTH_SHORT);

            return;
        }
        if (password.length() == 0) {
            ToastUtil.showToast(activity, "请输入密码.", Toast.LENGTH_SHORT);
            return;
        }
        if (password.length() < 4) {
            ToastUtil.showToast(activity, "密码不能少于4位.", Toast.LENGTH_SHORT);
            return;
        }
        InputVolumeUtil.hideKeyboard(activity, mEtPassword.getWindowToken());
        requestLogin(account, password);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_login:
                final QuestionAlertDialog clearPassDialog = new QuestionAlertDialog(activity, new ForgetPasswordCallback(this));
                clearPassDialog.showWithButtons("使用短信登录并清空密码", "确定", "取消");
                break;
            case R.id.btn_register:
                // Logs the register tap with the device IMEI before opening PhoneNoPage in
                // register mode.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("register_btn_clicked`" + DeviceInfo.getImei(activity) + "``");
                new PhoneNoPage(activity, LoginMode.FOR_REGISTER).showWithData(null, true);
                break;
            case R.id.btn_login:
                validateAndLogin(mEtAccount.getText().toString(), mEtPassword.getText().toString().trim());

                break;

            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    /** 请求用户名密码登录 */
    private void requestLogin(String phoneNo, String password) {
        try {
            // Only the hash leaves this method: it goes into the request and, separately, to
            // login. Unlike ChooseLoginPage, the request also carries the device-info JSON as a
            // string under "param".
            String encryptedPassword = KeyHasher.hash(password);
            JSONObject dataObj = new JSONObject();
            dataObj.put("login_param", phoneNo);
            dataObj.put("verify_type", 1);
            dataObj.put("password", encryptedPassword);
            dataObj.put("param", DeviceInfo.getDeviceInfoJson(activity).toString());
            JSONObject requestObj = new JSONObject();
            requestObj.put("DATA", dataObj);
            login(phoneNo, encryptedPassword, requestObj, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
