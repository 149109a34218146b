/*
 * Profile page showing the user's avatar, nickname, birthday, gender, signature and level, with
 * rows that open an editor for each. The gender, birthday and signature editors change the shared
 * user object, then call saveUserInfo and refreshUserInfo. A new avatar comes from ImageCropper to
 * applyAvatar, which shows it, opens a loading dialog and runs AvatarUploadTask. The uploaded URL
 * is then sent by sendAvatarUrl, and AvatarUpdateRequest or onAvatarUploadFailed finishes the
 * flow. pendingAvatar and avatarUrl are shared with those helper classes.
 */
package com.rallano.kk.pages.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.ImageViewerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.DatePickerPage;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.personal.ui.PersonalUIHelper;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ImageCropper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 */
@LayoutId(R.layout.page_personal_info)
public class PersonalInfoPage extends AnimatedPage implements
		android.view.View.OnClickListener {

	/**
	 * Current user from the application, set in initViews; the editor listeners change its fields
	 * in place.
	 */
	UserInfo user;
	private ImageCropper imagePicker;
	/**
	 * URL returned by the last upload; it is copied into user.pictureUrl only after the server
	 * accepts it.
	 */
	String avatarUrl;
	private TextView nicknameView;
	private TextView birthdayView;
	private ImageView avatarView;
	/** The avatar being uploaded; null when no upload is pending. */
	private Bitmap pendingAvatar;
	private TextView genderView;
	private TextView signatureView;
	/**
	 * Six icon slots in the level row, filled by updateLevelIcons.
	 */
	private ImageView[] levelIcons = new ImageView[6];
	
	public PersonalInfoPage(PageActivity base) {
		super(base);
		initViews();
		imagePicker = new ImageCropper(base);
	}

	private void initViews() {
		user = GongHuiApplication.getInstance().getCurrentUser();
		findView(R.id.btn_comm_back).setOnClickListener(this);
		((TextView) findView(R.id.tv_comm_title)).setText("个人资料");
		findView(R.id.btn_comm_right).setVisibility(View.GONE);

		findView(R.id.layout_avatar).setOnClickListener(this);
		findView(R.id.layout_nickname).setOnClickListener(this);
		findView(R.id.layout_birthday).setOnClickListener(this);
		findView(R.id.layout_gender).setOnClickListener(this);
		findView(R.id.layout_signature).setOnClickListener(this);
		View levelView = findView(R.id.layout_user_level);
		levelView.setOnClickListener(this);
		levelIcons[0] = (ImageView)levelView.findViewById(R.id.iv_user_activity_degree_1);
		levelIcons[1] = (ImageView) levelView.findViewById(R.id.iv_user_activity_degree_2);
		levelIcons[2] = (ImageView) levelView.findViewById(R.id.iv_user_activity_degree_3);
		levelIcons[3] = (ImageView) levelView.findViewById(R.id.iv_user_activity_degree_4);
		levelIcons[4] = (ImageView) levelView.findViewById(R.id.iv_user_activity_degree_5);
		levelIcons[5] = (ImageView) levelView.findViewById(R.id.iv_user_activity_degree_6);
		

		nicknameView = (TextView) findView(R.id.tv_nickname);
		birthdayView = (TextView) findView(R.id.tv_birthday);
		genderView = (TextView) findView(R.id.tv_gender);
		avatarView = (ImageView) findView(R.id.iv_avatar);
		signatureView = (TextView) findView(R.id.tv_signature);
		
		// Skips the thumbnail load when the current user has no picture URL.
		if(!TextUtils.isEmpty(GongHuiApplication.getInstance().getCurrentUser().pictureUrl))
		AppUtils.loadThumbnail(avatarView, GongHuiApplication.getInstance().getCurrentUser().pictureUrl, R.drawable.user_default_avatar);
		
		refreshUserInfo();
	}

	/**
	 * Copies the user's fields into their views; with no user set, the views are left as they are.
	 */
	final void refreshUserInfo() {
		if (user != null) {
			PersonalUIHelper.setSexText(genderView, user.sex);
			nicknameView.setText(user.nickName);
			PersonalUIHelper.setBirthdayText(birthdayView, user.birthday);
			signatureView.setText(user.signature);
			updateLevelIcons();
		}
	}

	/**
	 * Draws the level as icons: 27 or more shows one max icon, 0 shows one low icon, and other
	 * levels are split into nines (high), threes (mid) and ones (low). For example, 14 gives
	 * 14/9=1 high icon, the remainder 5 gives 5/3=1 mid icon, and 14%3=2 gives two low icons, four
	 * in all. The largest case, 26, needs 2+2+2=6 icons, which matches the six slots.
	 */
	private void updateLevelIcons() {
		int userLevel = user.userLevel;
		// Slot 0 is skipped here because each branch below makes it visible for any level of 0 or
		// more.
		for(int i=1;i<levelIcons.length;i++)
		{
			levelIcons[i].setVisibility(View.GONE);
		}

		int[] pointsLevel = {27,9,3};
		if(userLevel >= pointsLevel[0])
		{
			levelIcons[0].setVisibility(View.VISIBLE);
			levelIcons[0].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_level_max));
		}
		else if(userLevel==0)
		{
			levelIcons[0].setVisibility(View.VISIBLE);
			levelIcons[0].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_level_low));
		}
		else
		{
			int level = userLevel;
			int count ;
			int n=0;
			for(int i=1; i<pointsLevel.length && level!=0; ++i)
			{
				count = level /pointsLevel[i];
				// The remainder is taken from userLevel; since 9 is a multiple of 3, userLevel % 3
				// equals what is left after removing the nines and threes.
				level = userLevel % pointsLevel[i];
				for(int j=0;j<count;j++)
				{
					levelIcons[n].setVisibility(View.VISIBLE);
					if(i==1)
					{
						levelIcons[n].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_level_high));
					}
					else if(i==2)
					{
						levelIcons[n].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_level_mid));
					}
					
					n++;
				}
			}
			
			// The remaining units become low icons, filling the slots after the high and mid ones.
			for(int i=0;i<level;++i)
			{
				levelIcons[n].setVisibility(View.VISIBLE);
				levelIcons[n].setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_level_low));
				n++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.layout_avatar:
			showAvatarMenu();
			break;
		case R.id.layout_user_level:
			AppUtils.openUserLevelPage(activity);
			break;
		case R.id.layout_nickname:
			new NicknamePage(activity).showWithData(null,true);
			break;
		case R.id.layout_gender:
			OptionButtonPage optionPage = new OptionButtonPage(activity);
			// This option order fixes GenderSelectListener's mapping: man is index 0, female is
			// index 1.
			optionPage.addOption(activity.getString(R.string.man));
			optionPage.addOption(activity.getString(R.string.female));
			optionPage.setTitleText("选择性别");
			optionPage.setSelectListener(new GenderSelectListener(this));
			optionPage.showWithTag(null);
			break;
		case R.id.layout_birthday:
			// The picker opens at the user's current birthday, formatted as a date string.
			final DatePickerPage datePage = new DatePickerPage(activity,PersonalUIHelper.formatBirthday(user.birthday));
			datePage.setCallback(new BirthdaySelectListener(this));
			datePage.show();
			break;
		case R.id.layout_signature:
			SignaturePage signaturePage = new SignaturePage(activity);
			signaturePage.setListener(new SignatureEditListener(this));
			signaturePage.showWithData(null,true);
			break;

		default:
			break;
		}
	}

	private void showAvatarMenu() {
		OptionButtonPage optionPage = new OptionButtonPage(activity);
		optionPage.addOption("拍 照");
		optionPage.addOption("相 册");
		optionPage.addOption("查看大图");
		optionPage.setSelectListener(new AvatarMenuListener(this));
		optionPage.showWithTag(null);
	}

	final void viewAvatar() {
		// Reads the application's current user rather than the page's copy; no viewer opens
		// without a URL.
		String imageURL = GongHuiApplication.getInstance().getCurrentUser().pictureUrl;
		if(imageURL!=null && !imageURL.isEmpty())
		{
			ImageViewerActivity.startViewer(activity,imageURL);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result passes through the cropper, but only a non-null bitmap that arrives with
		// the gallery-crop request code is applied.
		Bitmap bitmap = imagePicker.onActivityResult(requestCode, resultCode, data);
		if(bitmap!= null && requestCode == ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY)
		{
			applyAvatar(bitmap);
		}
	}

	final void takePhoto() {
		imagePicker.takePhoto();
	}

	final void pickFromAlbum() {
		imagePicker.pickImage();
	}

	void cacheAvatar(Bitmap bitmap) {
		pendingAvatar = bitmap;
	}

	/**
	 * Keeps the bitmap pending, shows it at once, then starts the upload; a null bitmap does
	 * nothing.
	 */
	private void applyAvatar(Bitmap bitmap) {
		if(bitmap!=null)
		{
			// 设置头像
			cacheAvatar(bitmap);
			avatarView.setImageBitmap(bitmap);
			uploadAvatar(bitmap);
		}
	}

	@Override
	public void onShow(Object data) {
		// Non-null data is treated as a Bitmap and shown as the avatar.
		if(data!=null)
		{
			Bitmap bitmap = (Bitmap)data;
			avatarView.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void onMessage(Object result) {
		refreshUserInfo();
	}

	/**
	 * Sends user_id, sex, birthday and signature as one /user/update request; nickname and picture
	 * are not included. Callers change user before calling this.
	 */
	final void saveUserInfo() {
		JSONObject formData = null;
		JSONObject logData = null;
		try {
			formData = new JSONObject();
			logData = new JSONObject();
			formData.put("user_id", user.userId);
			formData.put("sex", user.sex);
			formData.put("birthday", user.birthday);
			formData.put("signature", user.signature);
			logData.put("DATA", formData);
			logData.put("URL", "/user/update");

			ActionManager.getInstance().send(new UpdateProfileRequest(this,6, logData));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading dialog opens before the task is handed to TaskRunner.execute, so
	 * AvatarUpdateRequest.onStart or onAvatarUploadFailed can close it.
	 */
	private void uploadAvatar(Bitmap bitmap) {
		CancelListener listener = new UploadCancelListener(this);
		AppUtils.openPage(activity, "正在上传头像,请稍候...", listener);

		// 文件上传
		TaskRunner.execute(new AvatarUploadTask(this, bitmap));
	}

	/**
	 * Closes the loading dialog if it is on top, reports the failure and reloads the thumbnail
	 * from user.pictureUrl. That URL still holds the previous avatar, because only a successful
	 * AvatarUpdateRequest changes it.
	 */
	final void onAvatarUploadFailed() {
		if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			activity.goBack();
		}
		Toast.makeText(activity, "更新头像失败,请重试.", Toast.LENGTH_SHORT).show();
		EventBus.getInstance().post(EventType.PERSONAL_IMAGE_REFRESH, null);
		AppUtils.loadThumbnail(avatarView, user.pictureUrl, R.drawable.user_default_avatar);
		cacheAvatar(null);
	}

	/**
	 * Called by AvatarUploadTask with the uploaded URL. It sends only user_id and picture_url, and
	 * passes the bitmap on so AvatarUpdateRequest can cache it on success.
	 */
	void sendAvatarUrl(String url, Bitmap bitmap) {
		JSONObject formData = null;
		JSONObject logData = null;
		try {
			formData = new JSONObject();
			formData.put("user_id", user.userId);
			formData.put("picture_url", url);
			logData = new JSONObject();
			logData.put("DATA", formData);
			logData.put("URL", "/user/update");
			ActionManager.getInstance().send(new AvatarUpdateRequest(this,6, logData,bitmap));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
