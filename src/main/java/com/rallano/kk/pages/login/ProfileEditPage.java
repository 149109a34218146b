/*
 * Profile setup page where a user picks an avatar, nickname, gender and optional invite code
 * before entering the main page. In the avatar flow, the option menu leads to ImageCropper, and a
 * cropped gallery bitmap is shown and handed to AvatarCompressTask for upload. saveAvatarUrl then
 * sends the URL, and AvatarUpdateCallback calls onAvatarSaved or onAvatarUploadFailed. In the
 * nickname flow, submitNickname validates the input and sends the update, and
 * NicknameUpdateCallback saves the user and calls goToMain. gender, avatarUrl and mEtInviteUser
 * are package-visible because those helper classes read or write them.
 */
package com.rallano.kk.pages.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.page.annotation.PageView;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.main.MainPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.ImageCropper;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(layout = R.layout.page_register_success)
public class ProfileEditPage extends LoginBasePage implements OnClickListener,
		OnCheckedChangeListener, OnEditorActionListener {

	@PageView(id = R.id.btn_comm_back)
	private TextView mCommBack;
	@PageView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	@PageView(id = R.id.btn_comm_right, listener = OnClickListener.class)
	private TextView mCommRight;

	@PageView(id = R.id.iv_signup_avatar, listener = OnClickListener.class)
	private ImageView mIVAvatar;
	@PageView(id = R.id.et_nickname)
	private EditText mEtNickname;
	@PageView(id = R.id.btn_submit, listener = OnClickListener.class)
	private Button mBTNSubmit;
	@PageView(id = R.id.rg_sex, listener = OnCheckedChangeListener.class)
	private RadioGroup mRadioGroup;
	@PageView(id = R.id.et_invite_user)
	EditText mEtInviteUser;

	/**
	 * -1 means no gender chosen yet and blocks submitNickname; onCheckedChanged sets 0 for rb_man
	 * and 1 for rb_girl.
	 */
	int gender = -1;
	/**
	 * Written by AvatarCompressTask after the upload and read by onAvatarSaved when the server
	 * confirms.
	 */
	String avatarUrl;
	private ImageCropper avatarPicker;
	/**
	 * Starts at 0, so the first checked id differs from it and is applied.
	 */
	private int lastCheckedRadioId;

	public ProfileEditPage(PageActivity pageActivity) {
		super(pageActivity);
		initTitleBar();
		avatarPicker = new ImageCropper(pageActivity);
	}

	private void initTitleBar() {
		// Both title buttons are hidden and onBackPressed returns true for every back press; the
		// exit shown in this class is goToMain after a successful nickname update.
		mCommBack.setVisibility(View.GONE);
		mCommTitle.setText("个人资料");
		mCommRight.setVisibility(View.GONE);
	}

	private void submitNickname() {
		// Trimmed before checking, so a blank-only nickname counts as empty and the 20-character
		// limit applies to the trimmed text.
		String nickname = mEtNickname.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			Toast.makeText(mActivity, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}else if (nickname.length() > 20) {
			Toast.makeText(mActivity, "昵称不能超过20个字", Toast.LENGTH_SHORT).show();
		}else if (gender == -1) {
			Toast.makeText(mActivity, "请选择性别", Toast.LENGTH_SHORT).show();
		}else {
			// Two backtick-separated statistics events are reported before the request is sent,
			// whatever the server replies.
			String imei = DeviceInfo.getImei(mActivity);
			String eventDesc = "set_nickname`" + imei + "``";
			GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);
			eventDesc = "set_gender`" + imei + "``";
			GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);

			InputVolumeUtil.hideKeyboard(mActivity, mEtNickname.getWindowToken());

			// This loading page is closed by NicknameUpdateCallback.onStart through goBack.
			AppUtils.openPage(mActivity, "正在提交修改信息,请稍候...");

			try {
				UserInfo userInfo = GongHuiApplication.getInstance()
						.getCurrentUser();
				JSONObject jdata = new JSONObject();
				jdata.put("user_id", userInfo.userId);
				jdata.put("nick_name", nickname);
				jdata.put("sex", gender);

				JSONObject jresult = new JSONObject();
				jresult.put("DATA", jdata);
				// Method 6 with a URL key; saveAvatarUrl uses the same /user/update endpoint for
				// picture_url.
				jresult.put("URL", "/user/update");

				ActionRequest request = new NicknameUpdateCallback(this, 6,
						jresult, nickname, userInfo);
				ActionManager.getInstance().send(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitNickname();
			break;

		case R.id.iv_signup_avatar:
			showAvatarMenu();
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	private void showAvatarMenu() {
		OptionButtonPage optionPage = new OptionButtonPage(mActivity);
		// The option order defines the indexes AvatarMenuListener switches on: 0 photo, 1 album, 2
		// large view.
		optionPage.addOption("拍 照");
		optionPage.addOption("相 册");
		optionPage.addOption("查看大图");
		optionPage.setSelectListener(new AvatarMenuListener(this));

		optionPage.show();
	}

	final void takePhoto() {
		avatarPicker.takePhoto();
	}

	final void pickAlbumImage() {
		avatarPicker.pickImage();
	}

	final void viewAvatar() {
		String avatarUrl = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		// Shows the stored pictureUrl of the current user, not a freshly picked bitmap; nothing
		// opens while no URL is stored.
		if(!TextUtils.isEmpty(avatarUrl)){
			ImageViewerActivity.startViewer(mActivity, avatarUrl);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result goes through ImageCropper; only a non-null bitmap under the
		// gallery crop request code is shown and uploaded.
		Bitmap bt = avatarPicker.onActivityResult(requestCode, resultCode,
				data);
		if (bt != null && requestCode == ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY) {
			showAvatar(bt);
		}
	}

	private void showAvatar(Bitmap avatar) {
		if (avatar != null) {
			mIVAvatar.setImageBitmap(avatar);
			uploadAvatar(avatar);
		}
	}

	private void uploadAvatar(Bitmap avatar) {
		AvatarUploadListener listener = new AvatarUploadListener(this);
		// The loading page opens before the upload starts, so the callback and failure paths find
		// it on top of the stack and close it.
		AppUtils.openPage(mActivity, "正在上传头像,请稍候...", listener);

		Runnable task = new AvatarCompressTask(this, avatar);
		// The upload runs through TaskRunner.execute, and its failure path comes back through
		// TaskRunner.post.
		TaskRunner.execute(task);
	}

	/**
	 * Called by AvatarCompressTask after a successful upload. It reports an event and sends the
	 * URL to /user/update, and the local user stays unchanged until AvatarUpdateCallback confirms.
	 */
	void saveAvatarUrl(String avatarUrl, Bitmap bitmap) {
		String imei = DeviceInfo.getImei(mActivity);

		String eventDesc = "set_avatar`" + imei + "``";
		GongHuiApplication.getInstance().getDbHelper().reportQuietly(eventDesc);

		try {
			JSONObject jdata = new JSONObject();
			jdata.put("user_id", GongHuiApplication.getInstance().
					getCurrentUser().userId);
			jdata.put("picture_url", avatarUrl);

			JSONObject jresult = new JSONObject();
			jresult.put("DATA", jdata);
			jresult.put("URL", "/user/update");

			ActionRequest request = new AvatarUpdateCallback(this, 6,
					jresult, bitmap);
			ActionManager.getInstance().send(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void onAvatarSaved(Bitmap avatar) {
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		// The URL comes from the avatarUrl field set by the upload task; the bitmap parameter is
		// used only for the image cache.
		userInfo.pictureUrl = avatarUrl;
		Toast.makeText(mActivity, "更新成功", Toast.LENGTH_SHORT).show();
		AppUtils.saveUserInfo(mActivity, GongHuiApplication.getInstance()
				.getCurrentUser(), true);
		// Maps the new URL to the bitmap already in memory, then posts PERSONAL_IMAGE_REFRESH and
		// removes this user's CacheManager entry.
		ImageCacheManager.getCache().putBitmap(GongHuiApplication.getInstance().getCurrentUser().pictureUrl,
				avatar);
		EventBus.getInstance().post(EventType.PERSONAL_IMAGE_REFRESH, null);
		CacheManager.getInstance().removeCache(
		GongHuiApplication.getInstance().getCurrentUser().userId);
	}

	final void onAvatarUploadFailed() {
		// Dismisses the loading page only if it is still on top, so a repeated failure call does
		// not pop this page.
		if (mActivity.getPageManager().getTopPage() instanceof LoadingDialogPage)
			activity.goBack();
		Toast.makeText(mActivity, "更新头像失败,请重试.", Toast.LENGTH_SHORT).show();
		EventBus.getInstance().post(EventType.PERSONAL_IMAGE_REFRESH, null);
		// Reloads the stored pictureUrl into the image view, replacing the preview set by
		// showAvatar.
		AppUtils.loadThumbnail(mIVAvatar,
				GongHuiApplication.getInstance().getCurrentUser().pictureUrl,
				R.drawable.user_default_avatar);
	}

	final void goToMain() {
		// Pops every page on the stack, this one included, then shows MainPage on the emptied
		// stack.
		getPageManager().popPages(getPageManager().getPageCount(), true, false);
		activity.showPage(MainPage.class, true, null);
	}


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The done action only hides the keyboard; submitting needs the submit button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputVolumeUtil.hideKeyboard(mActivity, mEtNickname.getWindowToken());
            handled = true;
        }
        return handled;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Repeated callbacks for the same id are skipped, and an id other than rb_man or rb_girl
		// leaves gender unchanged.
		if (lastCheckedRadioId != checkedId) {
			lastCheckedRadioId = checkedId;

			switch (checkedId) {
			case R.id.rb_man:
				gender = 0;
				break;

			case R.id.rb_girl:
				gender = 1;
				break;

			default:
				break;
			}
		}
	}

}
