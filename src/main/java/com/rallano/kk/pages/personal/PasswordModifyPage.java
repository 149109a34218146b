/*
 * Page where the user changes their password. It checks the typed old password against the stored
 * hash, requires a new password of at least four characters entered identically twice, and sends
 * the new password's hash to /user/update. The hash is kept in newPassword until
 * PasswordUpdateRequest, which closes the loading dialog and, on success, copies it into the user
 * record. A checkbox row toggles whether the three fields show plain text.
 */
package com.rallano.kk.pages.personal;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
@LayoutId(R.layout.page_person_password_modify)
public class PasswordModifyPage extends AnimatedPage implements View.OnClickListener {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
	private EditText confirmPasswordInput;
    private ImageView showPasswordCheckbox;

    /**
     * Current user from the application; PasswordUpdateRequest writes the new hash into it.
     */
    UserInfo user;
	/**
	 * Hash of the new password awaiting the server's answer; empty when no valid pair was entered.
	 */
	String newPassword;
    /**
     * Starts true, so the fields open with readable text and a checked box.
     */
    private boolean passwordVisible = true;

    public PasswordModifyPage(PageActivity base) {
        super(base);
        user = GongHuiApplication.getInstance().getCurrentUser();
        initViews();
        // Must run after initViews, which looks up the fields and the checkbox that it changes.
        updatePasswordVisibility();
    }

    private void initViews() {
        findView(R.id.btn_comm_back).setOnClickListener(this);
        ((TextView) findView(R.id.tv_comm_title)).setText("修改密码");
        oldPasswordInput = (EditText) findView(R.id.et_personal_password_modify_old);
        newPasswordInput = (EditText) findView(R.id.et_personal_password_modify_new);
        confirmPasswordInput = (EditText) findView(R.id.et_personal_password_modify_confirm);
        TextView rightBtn = (TextView) findView(R.id.btn_comm_right);
        rightBtn.setText("完成");
        rightBtn.setOnClickListener(this);
        showPasswordCheckbox = (ImageView) findView(R.id.iv_checkbox_personal_password_modify_show);
        findView(R.id.layout_personal_password_modify_show).setOnClickListener(this);
    }

    /**
     * Applies passwordVisible to the checkbox image and all three fields: the plain-text
     * transformation when true, masked characters when false.
     */
    private void updatePasswordVisibility() {
        if(passwordVisible) {
            showPasswordCheckbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_check));
            oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPasswordCheckbox.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_uncheck));
            oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_comm_back:
			// Any of the fields may own the keyboard, so it is hidden for all three window tokens
			// before the page animates away.
			InputVolumeUtil.hideKeyboard(activity, oldPasswordInput.getWindowToken());
			InputVolumeUtil.hideKeyboard(activity, newPasswordInput.getWindowToken());
			InputVolumeUtil.hideKeyboard(activity, confirmPasswordInput.getWindowToken());
            hideAnimated(true);
            break;
        case R.id.btn_comm_right:
            // Cleared first so an earlier attempt's hash does not linger when this attempt fails
            // validation.
            newPassword = "";
            // Hashed only when something was typed; an empty field gives "" and leads to the
            // prompt below.
            String oldPasswordStr =oldPasswordInput.getText().length()>0?KeyHasher.hash(oldPasswordInput.getText().toString()) :"";
            if(oldPasswordInput.getText().length()>0)
            {
                // Compares hashes, since only the hash of the old password is kept in the user
                // record.
                if(user.passwordMD5.equals(oldPasswordStr))
                {
                    // Both lengths are checked before hashing, and break leaves the switch without
                    // sending; for example "abc" is rejected and "abcd" is accepted.
                    if(newPasswordInput.getText().length()<4 || confirmPasswordInput.getText().length()<4){
                        Toast.makeText(activity,"新密码必须4位（含4位）以上的数字,字符组合", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    String confirmPassword = KeyHasher.hash(confirmPasswordInput.getText().toString());
                    newPassword = KeyHasher.hash(newPasswordInput.getText().toString());
                    // Equal inputs give equal hashes, so comparing the hashes checks that both
                    // entries match.
                    if(newPassword.equals(confirmPassword))
                    {
                        submitPasswordUpdate();
                    } else {
                        Toast.makeText(activity,"新密码两次输入不相同，请重新确认", Toast.LENGTH_SHORT).show();
                        newPassword = "";
                    }
                }
                else
                {
                    Toast.makeText(activity,"原密码输入错误", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity,"请输入旧密码", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.layout_personal_password_modify_show:
            if(passwordVisible) {
                passwordVisible = false;
            } else {
                passwordVisible = true;
            }
            updatePasswordVisibility();
            break;
        default:
            break;
        }
    }

    /**
     * Builds {"DATA":{"user_id","password"},"URL":"/user/update"}, opens a loading dialog, then
     * sends the request with timeout 6. PasswordUpdateRequest.onStart later closes the dialog.
     */
    private void submitPasswordUpdate() {
        JSONObject dataJson = new JSONObject();
        JSONObject json = new JSONObject();

        try {
            dataJson.put("user_id", user.userId);
            dataJson.put("password", newPassword);
            json.put("DATA", dataJson);
            json.put("URL", "/user/update");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.openPage(activity, "正在更新密码,请稍候...");
        ActionManager.getInstance().send(new PasswordUpdateRequest(this,6,json));
    }

    @Override
    public void onMessage(Object result) {
        super.onMessage(result);
    }

	@Override
	public void onShow(Object data) {
		// The keyboard is raised only when the old password field already holds focus.
		if(oldPasswordInput.hasFocus())
		{
			InputVolumeUtil.showKeyboard(activity);
		}
		super.onShow(data);
	}

	@Override
	public void onStop() {
		// Hides the keyboard for every field when the page stops, as the back button does.
		InputVolumeUtil.hideKeyboard(activity, oldPasswordInput.getWindowToken());
		InputVolumeUtil.hideKeyboard(activity, newPasswordInput.getWindowToken());
		InputVolumeUtil.hideKeyboard(activity, confirmPasswordInput.getWindowToken());
		super.onStop();
	}
}
