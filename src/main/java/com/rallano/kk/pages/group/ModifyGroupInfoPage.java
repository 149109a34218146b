/*
 * Page for editing a group's or a room's logo and name; the mode is chosen by the data passed to
 * onShow, a JSONObject for a group or a RoomInfo for a room. A logo picked through the image
 * cropper is shown at once and uploaded on a background task, then for groups sent to the server
 * through GroupLogoUpdateCallback, while for rooms only the room's ip field is replaced. A new
 * name comes back from ModifyNamePage through onMessage: groups send a rename request handled by
 * GroupNameUpdateCallback, rooms just update roomName. The helper classes read and write this
 * page's package-private fields such as groupInfo, uploadedLogoUrl and currentUser.
 */
package com.rallano.kk.pages.group;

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
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.OptionButtonPage;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.personal.ModifyNamePage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ImageCropper;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 修改群资料页面
 */
@PageLayout(layout = R.layout.page_modify_group_info)
public class ModifyGroupInfoPage extends TitleBarPage implements View.OnClickListener{

	@BindView(id = R.id.iv_group_logo)
	private ImageView mIcon;
	
    @BindView(id = R.id.tv_group_name)
    TextView mTvName;
    @BindView(id = R.id.layout_avatar, listener = View.OnClickListener.class)
	private View mLayoutGroupIcon;

    @BindView(id = R.id.layout_nike_name, listener = View.OnClickListener.class)
	private View mLayoutNikeName;
    
    @BindView(id = R.id.tv_name_label)
	private TextView mTvNameLabel;

	/**
	 * Both hold the values read at show time; name is what ModifyNamePage starts with and what
	 * onGroupNameUpdateFailed restores.
	 */
	private String name;
	private String logoUrl;

	/**
	 * onShow sets groupInfo for a group and roomInfo for a room; setPickedLogo takes a null
	 * roomInfo to mean group mode, and onResume uses roomInfo only when groupInfo is null.
	 */
	JSONObject groupInfo;
	RoomInfo roomInfo;

	private ImageCropper imagePicker;
	UserInfo currentUser;

	public ModifyGroupInfoPage(PageActivity activity) {
		super(activity);
		// imagePicker starts camera and gallery requests, whose results come back through
		// onActivityResult.
		imagePicker = new ImageCropper(activity);
		currentUser = GongHuiApplication.getInstance().getCurrentUser();
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		if (data instanceof JSONObject) {
			groupInfo = (JSONObject) data;
			name = groupInfo.optString("group_name");
			logoUrl = groupInfo.optString("logo_url");
			setTitle("修改群资料");
			AppUtils.loadThumbnail(mIcon, logoUrl,R.drawable.ic_msg_group);
			mTvNameLabel.setText("群名称:");
		} else if (data instanceof RoomInfo) {
			roomInfo = (RoomInfo) data;
			name = roomInfo.roomName;
			// For rooms the logo URL is kept in the ip field of RoomInfo, which the room upload
			// task overwrites after a successful upload.
			logoUrl = roomInfo.ip;
			setTitle("修改房间资料");
			AppUtils.loadThumbnail(mIcon, logoUrl,R.drawable.ic_msg_room);
			mTvNameLabel.setText("房间名称:");
		}
		refreshNameView();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-sets the page data on every resume, preferring the group JSON over the room.
		setData(groupInfo == null?roomInfo:groupInfo);
	}

	@Override
	public void onMessage(Object data) {
		super.onMessage(data);
		// For a group, a name equal to the current one sends nothing; for a room any string is
		// applied locally with no server call. For example, with name "A": in group mode "A" does
		// nothing and "B" sends a rename, while in room mode "A" is applied too.
		if (data instanceof String && !name.equals(data) && groupInfo != null) {
			updateGroupName((String) data);
		} else if(data instanceof String && roomInfo!=null){
			roomInfo.roomName = (String) data;
			mTvName.setText(roomInfo.roomName);
		}
	}

	private void refreshNameView() {
		mTvName.setText(name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_avatar:
			showAvatarMenu(logoUrl);
			break;
		case R.id.layout_nike_name:
			// ModifyNamePage starts with the current name and a length limit read from the
			// max_length_15 resource; its result arrives in onMessage.
			new ModifyNamePage(activity, activity.getResources().getInteger(R.integer.max_length_15))
					.showWithData(name, true);
			break;
		default:
			break;
		}
	}

	private void showAvatarMenu(final String avatarUrl) {
		OptionButtonPage menu = new OptionButtonPage(activity);
		menu.addOption("拍 照");
		menu.addOption("相 册");
		menu.addOption("查看大图");
		menu.setSelectListener(new AvatarMenuListener(this, avatarUrl));
		menu.show();
	}

	/**
	 * Only a non-empty URL opens the viewer; a group without logo_url yields optString's empty
	 * string, so nothing happens.
	 */
	void previewLogo(String logoUrl) {
		if (!TextUtils.isEmpty(logoUrl))
			ImageViewerActivity.startViewer(activity, logoUrl);
	}

	/**
	 * 拍照
	 */
	final void takePhoto() {
		imagePicker.takePhoto();
	}

	/**
	 * 相册
	 */
	final void pickFromAlbum() {
		imagePicker.pickImage();
	}
	/**
	 * Written by the upload task on its background thread, then read by GroupLogoUpdateCallback on
	 * success; the room path copies it into roomInfo.ip.
	 */
	String uploadedLogoUrl;

	private void uploadGroupLogo(final Bitmap bitmap) {
		CancelListener callback = new GroupLogoUploadDialogCallback(this);
		// The loading dialog opens before the upload starts; it is closed by the failure handlers,
		// the update callback's onStart or, for rooms, RoomInfoRefreshTask.
		AppUtils.openPage(activity, "正在上传群标志,请稍候...", callback);

		TaskRunner.execute(new GroupLogoUploadTask(this,bitmap));
	}

	private void uploadRoomLogo(final Bitmap bitmap) {
		CancelListener callback = new RoomLogoUploadDialogCallback(this);
		AppUtils.openPage(activity, "正在上传房间标志,请稍候...", callback);
		TaskRunner.execute(new RoomLogoUploadTask(this,bitmap));
	}

	final void onGroupLogoUpdateFailed() {
		// goBack runs only when the loading dialog is the top page, so a page other than the
		// dialog is not closed.
		if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) activity.goBack();
		}
		Toast.makeText(activity, "更新群标识失败,请重试.", Toast.LENGTH_SHORT).show();
		// logo_url still holds the old URL here, because only a successful update writes the new
		// one, so this puts the previous logo back.
		AppUtils.loadThumbnail(mIcon, groupInfo.optString("logo_url"),R.drawable.ic_msg_group);
	}

	final void onRoomLogoUpdateFailed() {
		if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) activity.goBack();
		}
		Toast.makeText(activity, "更新房间标识失败,请重试.", Toast.LENGTH_SHORT).show();
		// roomInfo.ip is replaced only when the upload returned a URL, so this reloads the
		// previous room logo.
		AppUtils.loadThumbnail(mIcon, roomInfo.ip,R.drawable.ic_msg_room);
	}
	void updateGroupLogo(final String url, final Bitmap bitmap) {
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", currentUser.userId);
			// optInt gives 0 when group_id is missing, and that 0 is then sent as the id.
			data.put("group_id", groupInfo.optInt("group_id"));
			data.put("logo_url", url);
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			json.put("URL", "/chat/update");
			// 6 is passed as the request timeout; the bitmap goes along so the callback can cache
			// it under the new URL.
			GroupLogoUpdateCallback callback = new GroupLogoUpdateCallback(this,
					6, json, bitmap);
			ActionManager.getInstance().send(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Bitmap pickedLogo = imagePicker.onActivityResult(requestCode,
				resultCode, data);
		// imagePicker sees every result, but a bitmap is applied only for the crop request.
		if (pickedLogo != null && requestCode == ImageCropper.REQUEST_CODE_IMAGE_CROP_FROM_GALLERY) {
			setPickedLogo(pickedLogo);
		}
	}

	private void setPickedLogo(Bitmap pickedLogo) {
		if (pickedLogo != null) {
			// The new image is shown before uploading; on failure the handlers reload the previous
			// thumbnail over it.
			mIcon.setImageBitmap(pickedLogo);
			if (roomInfo == null){
				// A null roomInfo selects the group path, which ends in a server update; the room
				// path only stores the URL locally.
				uploadGroupLogo(pickedLogo);
			}else{
				uploadRoomLogo(pickedLogo);
			}
		}
	}

	private void updateGroupName(String name) {
		try {
			JSONObject data = new JSONObject();
			data.put("user_id", currentUser.userId);
			data.put("group_id", groupInfo.optInt("group_id"));
			data.put("group_name", name);
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			json.put("URL", "/chat/update");
			GroupNameUpdateCallback callback = new GroupNameUpdateCallback(this, 6,
					json, name);
			ActionManager.getInstance().send(callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final void onGroupNameUpdateFailed() {
		if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
			if (activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) activity.goBack();
		}
		// Resets the label to name, the value captured when the page was shown.
		mTvName.setText(name);
		Toast.makeText(activity, "更新群名称失败", Toast.LENGTH_SHORT).show();
	}
}
