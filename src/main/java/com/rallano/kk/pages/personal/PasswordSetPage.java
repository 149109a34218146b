/*
 * Shows a page where the signed-in user types a new password, chooses whether it is shown in plain
 * text, and then submits or skips it. A submitted password needs at least four characters; it is
 * hashed with KeyHasher, kept in pendingPassword, and sent as a /user/update request through
 * ActionManager inside a PasswordSetTask. That task reads pendingPassword, currentUser and
 * listener directly from this page, which is why they are package-private. Skipping, a successful
 * save, and system back while a listener is set all hide the page and call
 * PasswordSetListener.onComplete if a listener exists.
 */
package com.rallano.kk.pages.personal;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_person_password_set)
public class PasswordSetPage extends AnimatedPage implements View.OnClickListener {
	@BindView(id = R.id.et_personal_password_new)
	private EditText mEditPassword;

	@BindView(id = R.id.iv_checkbox_personal_password_show, listener = View.OnClickListener.class)
	private ImageView mPasswordShowCheckBox;

	@BindView(id = R.id.btn_submit, listener = View.OnClickListener.class)
	private Button mBtnSubmit;

	/**
	 * Set through setListener; while null, skip still closes the page and system back falls
	 * through to the default handling.
	 */
	PasswordSetListener listener;
	/**
	 * Hash of the last accepted input; PasswordSetTask copies it into the user only after the
	 * server reports success.
	 */
	String pendingPassword;
	/**
	 * Read once when the page is built; the task updates and saves this same object.
	 */
	UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();

	/**
	 * Starts true, so the field first shows the password in plain text and the checkbox is drawn
	 * as checked.
	 */
	private boolean passwordVisible = true;

	public PasswordSetPage(PageActivity activity) {
		super(activity);

		initViews();
		updatePasswordVisibility();
	}

	/**
	 * Returns this so calls chain, e.g. new PasswordSetPage(a).hideBackButton().setListener(l);
	 * hideRightButton likewise removes the skip action.
	 */
	public PasswordSetPage hideBackButton() {
		findView(R.id.btn_comm_back).setVisibility(View.GONE);

		return this;
	}

	public PasswordSetPage hideRightButton() {
		findView(R.id.btn_comm_right).setVisibility(View.GONE);

		return this;
	}

	public PasswordSetPage setListener(PasswordSetListener listener) {
		this.listener = listener;

		return this;
	}

	/**
	 * Back and right buttons both route to onClick; the right button becomes the skip action.
	 */
	private void initViews() {
		findView(R.id.btn_comm_back).setOnClickListener(this);

		((TextView)findView(R.id.tv_comm_title)).setText("设置密码");

		TextView rightButton = (TextView) findView(R.id.btn_comm_right);
		rightButton.setText("跳过");
		rightButton.setOnClickListener(this);
	}

	/**
	 * Keeps the checkbox image and the field's transformation in step with passwordVisible:
	 * HideReturnsTransformationMethod leaves characters readable, PasswordTransformationMethod
	 * masks them.
	 */
	private void updatePasswordVisibility() {
		if (passwordVisible) {
			mPasswordShowCheckBox.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_check));

			mEditPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mPasswordShowCheckBox.setImageDrawable(activity.getResources().getDrawable(R.drawable.checkbox_uncheck));

			mEditPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without calling the listener, unlike the skip button and onBackPressed.
		case R.id.btn_comm_back:
			InputVolumeUtil.hideKeyboard(activity, mEditPassword.getWindowToken());
			hideAnimated(true);
			break;
		// Skip: closes the page and reports completion without sending anything.
		case R.id.btn_comm_right:
			hideAnimated(true);
			if (listener != null)
				listener.onComplete();
			break;
		case R.id.iv_checkbox_personal_password_show:
			if (passwordVisible) {
				passwordVisible = false;
			} else {
				passwordVisible = true;
			}

			updatePasswordVisibility();
			break;
		case R.id.btn_submit: {
			// Cleared first so a rejected attempt does not leave an older hash behind.
			pendingPassword = "";
			// Counts characters only: "abc" (3) is refused with a toast, while "abcd" (4) is
			// hashed and sent.
			if (mEditPassword.getText().length() >= 4) {
				pendingPassword = KeyHasher.hash(mEditPassword.getText().toString());

				submitPassword();
			} else {
				Toast.makeText(activity, "密码必须4位（含4位）以上的数字,字符组合", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		}
	}

	/**
	 * Logs a set_password event tagged with the device IMEI, then builds {"DATA": {"user_id",
	 * "password"}, "URL": "/user/update"} and sends it in a PasswordSetTask with action code 6;
	 * the reply is handled in PasswordSetTask.onResponse.
	 */
	private void submitPassword() {
		String imei = DeviceInfo.getImei(activity);
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(
				"set_password`" + imei + "``");

		JSONObject JSONdata = new JSONObject();
		JSONObject requestData = new JSONObject();

		try {
			JSONdata.put("user_id", currentUser.userId);
			JSONdata.put("password", pendingPassword);
			requestData.put("DATA", JSONdata);
			requestData.put("URL", "/user/update");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppUtils.buildUrl(activity, "正在设置密码,请稍候...");
		PasswordSetTask update = new PasswordSetTask(this, 6, requestData);
		ActionManager.getInstance().send(update);
	}

	public void onMessage(Object data) {
		super.onMessage(data);
	}

	/**
	 * Raises the keyboard each time the page appears; onHide lowers it again using the field's
	 * window token.
	 */
	public void onShow(Object data) {
		InputVolumeUtil.showKeyboard(activity);

		super.onShow(data);
	}

	public void onHide() {
		InputVolumeUtil.hideKeyboard(activity, mEditPassword.getWindowToken());

		super.onHide();
	}

	/**
	 * With a listener, back acts like skip and the event is consumed; without one, the default
	 * handling decides.
	 */
	public boolean onBackPressed() {
		if (listener != null) {
			hideAnimated(true);
			listener.onComplete();
		} else {
			return super.onBackPressed();
		}

		return true;
	}

}
