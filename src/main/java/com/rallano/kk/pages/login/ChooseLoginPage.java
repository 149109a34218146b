/*
 * Shows a signed-in user's stored phone number and avatar and asks only for a password, with links
 * to SMS login, switching account and registering. The constructor wires the four buttons to
 * onClick and fills the phone label and avatar from the application's current user. relogin
 * refills them for a given user before showing the page. A login tap validates the trimmed
 * password, hides the keyboard and hands a hashed-password request to LoginBasePage.login. The
 * other taps open QuestionAlertDialog, LoginPage or PhoneNoPage.
 */
package com.rallano.kk.pages.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;
import com.rallano.kk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未登录时选择登陆还是注册
 * 
 */
@LayoutId(value = R.layout.page_choose_login_or_register)
public class ChooseLoginPage extends LoginBasePage implements View.OnClickListener {

    @BindView(id = R.id.et_password)
    private EditText mEtPassword;

    /**
     * The phone label also serves as the login account: requestLogin reads its text, so whatever
     * the constructor or relogin put there is what gets sent.
     */
    @BindView(id = R.id.tv_label_phone_no)
    TextView mTvPhoneNo;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sms_login:
                final QuestionAlertDialog clearPassDialog = new QuestionAlertDialog(activity, new ClearPasswordListener(this));
                clearPassDialog.showWithButtons("用短信登录并清空密码", "确定", "取消");
                break;
            case R.id.tv_switch_account:
                new LoginPage(activity).showWithData(null, true);
                break;
            case R.id.btn_login:
                // The password is trimmed before the checks, so spaces alone count as empty; e.g.
                // "  abc " trims to length 3 and fails the 4-character minimum.
                String password = this.mEtPassword.getText().toString().trim();
                if (password.length() == 0) {
                    ToastUtil.showToast(activity, "请输入密码.", Toast.LENGTH_SHORT);
                    return;
                }
                if (password.length() < 4) {
                    ToastUtil.showToast(activity, "密码不能少于4位.", Toast.LENGTH_SHORT);
                    return;
                }
                // The keyboard is hidden only after both checks pass, so it stays up while the
                // user corrects the input.
                InputVolumeUtil.hideKeyboard(activity, mEtPassword.getWindowToken());
                requestLogin(mTvPhoneNo.getText().toString(), password);

                break;
            case R.id.btn_register:
                new PhoneNoPage(activity, LoginMode.FOR_REGISTER).showWithData(null, true);

                break;
            default:
                break;
        }
    }

    public ChooseLoginPage(PageActivity activity) {
        super(activity);

        findViewById(R.id.btn_register).setOnClickListener(ChooseLoginPage.this);
        findViewById(R.id.btn_login).setOnClickListener(ChooseLoginPage.this);
        findViewById(R.id.tv_switch_account).setOnClickListener(ChooseLoginPage.this);
        findViewById(R.id.tv_sms_login).setOnClickListener(ChooseLoginPage.this);

        GongHuiApplication application = GongHuiApplication.getInstance();

        UserInfo user = application.getCurrentUser();
        // With no current user, the label and avatar keep their layout defaults until relogin
        // supplies a user.
        if (user != null) {
            mTvPhoneNo.setText(user.phoneNo);
            AppUtils.loadThumbnail((ImageView) findViewById(R.id.iv_avatar), user.pictureUrl, R.drawable.user_default_avatar);
        }
    }

    /**
     * Shown again when the session of user has ended: the user's phone number and avatar fill the
     * page, and only the password is asked for.
     */
    public void relogin(UserInfo user, boolean animated, boolean keepData) {
        if (user != null) {
            mTvPhoneNo.setText(user.phoneNo);
            AppUtils.loadThumbnail((ImageView) findViewById(R.id.iv_avatar), user.pictureUrl, R.drawable.user_default_avatar);
        }
        showPage(null, animated, keepData);
    }

    @Override
    public void onDestroy() {
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    private void requestLogin(String phoneNo, String password) {
        // Builds {"DATA":{login_param, verify_type 1, password}} with the hashed password, and the
        // same hash goes to login alongside the request. On JSONException the trace is printed and
        // no login is sent.
        try {
            String encryptedPassword = KeyHasher.hash(password);
            JSONObject dataObj = new JSONObject();
            dataObj.put("login_param", phoneNo);
            dataObj.put("verify_type", 1);
            dataObj.put("password", encryptedPassword);
            JSONObject requestObj = new JSONObject();
            requestObj.put("DATA", dataObj);
            login(phoneNo, encryptedPassword, requestObj, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
