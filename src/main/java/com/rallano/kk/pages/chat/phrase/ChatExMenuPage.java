/*
 * Attachment menu page for a chat. It builds a grid of actions for the current conversation and
 * dispatches taps to the gallery picker, camera, phrase list, game list, call-up, temporary voice
 * room or business card selection. Which entries appear depends on chatInfo.first being 1 and, for
 * call-up, on the user's privilege in group chatInfo.second. Images from the picker or camera
 * return through onActivityResult and open in ImagePreviewPage. The game list opens as a web page
 * whose URL carries the target and the user as query parameters.
 */
package com.rallano.kk.pages.chat.phrase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageContainer;
import com.rallano.kk.lib.page.SimplePage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.contacts.FriendSelectPage;
import com.rallano.kk.pages.guild.CallTogetherPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.ImagePicker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@LayoutId(R.layout.page_chat_ex_menu)
public class ChatExMenuPage extends SimplePage implements
		AdapterView.OnItemClickListener {

	@BindView(id = R.id.gridView, listener = AdapterView.OnItemClickListener.class)
	private GridView mGridView;
	/**
	 * clearPage is called on this container before the game list or call-up page opens.
	 */
	private PageContainer callback;
	/**
	 * first is compared with 1 to enable the group-only entries; second serves as the group, room
	 * and target id.
	 */
	private KeyPair chatInfo;

	/**
	 * The same instance starts the pick or capture and later turns the activity result into a Uri,
	 * so it must serve both steps.
	 */
	private ImagePicker imageHelper;
	private String targetName;
	private String targetAvatar;

	public ChatExMenuPage(PageActivity activity, PageContainer cb,
			KeyPair chatInfo, String targetName, String targetAvatar) {
		super(activity);
		this.callback = cb;
		this.chatInfo = chatInfo;
		this.targetName = targetName;
		this.targetAvatar = targetAvatar;
		imageHelper = new ImagePicker(this.activity);
		// buildMenu dereferences mGridView, so the view must already be bound when the constructor
		// reaches this call.
		buildMenu();
	}

	private void buildMenu() {
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		// Camera Photo & from native
		menuItems.add(new MenuItem(this, activity
				.getString(R.string.chat_ex_menu_photo),
				R.drawable.ic_attach_photo));
		menuItems.add(new MenuItem(this, activity
				.getString(R.string.chat_ex_menu_take_photo),
				R.drawable.ic_attach_shoot));

		// Chat Room
        if (chatInfo.first == 1) {
            menuItems.add(new MenuItem(this, activity.getString(R.string.open_room),
                    R.drawable.ic_attach_room));
        }

		// 常用语
		menuItems.add(new MenuItem(this, activity
				.getString(R.string.chat_ex_menu_phrase), R.drawable.ic_attach_phrase));
		if (chatInfo.first == 1) {
			menuItems.add(new MenuItem(this, activity
					.getString(R.string.chat_ex_menu_play),
					R.drawable.ic_attach_play));

			int groupId = chatInfo.second;
			int role = GongHuiApplication.getInstance().getCurrentUser()
					.getGroupPrivilege(groupId);
			// Only privilege values 1 and 2 unlock the call-up entry; any other value leaves it
			// out.
			if (role == 2 || role == 1) {
				menuItems.add(new MenuItem(this, activity
						.getString(R.string.chat_ex_menu_zhaojiling),
						R.drawable.ic_attach_callup));
			}
		}

		// 发送名片
		menuItems.add(new MenuItem(this, activity
				.getString(R.string.chat_ex_menu_business_card),
				R.drawable.ic_attach_business_card));
		// Four entries are always added. The count passes four only when chatInfo.first is 1,
		// which gives six or seven entries and centered gravity.
		if (menuItems.size() > 4) {
			mGridView.setGravity(Gravity.CENTER);
		}
		MenuAdapter adapter = new MenuAdapter(this, menuItems);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int which,
			long id) {
		// Entries are told apart by title, so each menu string must differ from the others. The
		// business card entry is the final else, taken by any title no earlier test matches.
		String title = ((MenuItem) parent.getAdapter().getItem(which)).title;
		if (title.equals(activity.getString(R.string.chat_ex_menu_take_photo))) {
			// 拍照
			imageHelper.takePhoto();
		} else if (title.equals(activity.getString(R.string.chat_ex_menu_photo))) {
			// 图库
			imageHelper.pickImage();
		} else if (title.equals(activity.getString(R.string.chat_ex_menu_phrase))) {
			// 常用语
			openPhrase();
		} else if (title.equals(activity.getString(R.string.chat_ex_menu_play))) {
			// 游戏列表
			callback.clearPage();
			openGameList();

		} else if (title.equals(activity
				.getString(R.string.chat_ex_menu_zhaojiling))) {
			// 招集令
			openCallUp();
		} else if (title.equals(activity.getString(R.string.open_room))) {
			// 打开临时房间
			GongHuiApplication
					.getInstance()
					.getDbHelper()
					.reportQuietly("btn_group_open_room`"
							+ chatInfo.second
							+ "``");
			// A dismissed room state opens VoiceRoomPage directly in the stored mode. Otherwise
			// the room is fetched only when live media is supported, and nothing beyond the report
			// happens if it is not.
			if (RoomState.getInstance().isDismissed()) {
                new VoiceRoomPage(activity, RoomState.getInstance().getMode()).showWithData(null, true);
            } else if (AppUtils.isLiveMediaSupported()) {
                AppUtils.openPage(activity, null);
                // OpenRoomCallback calls activity.goBack on both success and error, and joins the
                // returned room on success.
                ChatRoomService.getInstance().fetchRoom(chatInfo.second,
						new OpenRoomCallback(this));
			}
		} else {
			// 发送名片
			new FriendSelectPage(activity).setSingleMode(true).showWithData(null, true);
		}
	}

	private void openGameList() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://").append(
				ConfigManager.getInstance().getBizServerHost());
		int port = ConfigManager.getInstance().getBizServerPort();
		if (port != 80) {
			sb.append(':').append(port);
		}
		sb.append("/web/game/list").append("?category=")
				.append(chatInfo.first).append("&group_id=")
				.append(chatInfo.second).append("&target_id=")
				.append(chatInfo.second).append("&uid=")
				.append(GongHuiApplication.getInstance().getCurrentUser().userId)
				.append("&target_name=").append(encodeParam(targetName)).append("&vc=")
				.append(CommonUtils.getVersionCode(activity));
		sb.append("&target_avatar_url=").append(encodeParam(targetAvatar));
		Bundle bundle = new Bundle();
		bundle.putString("url", sb.toString());
		// The web page opens without cache, navigation controls or share button.
		bundle.putBoolean("use_cache", false);
		bundle.putBoolean("show_controls", false);
		bundle.putBoolean("show_share", false);
		WebBrowserPage webPage = new WebBrowserPage(activity);
		webPage.showWithData(bundle, true);
	}

	// 对查询参数做URL编码，避免其中的特殊字符改变链接
	private static String encodeParam(String value) {
		// A null value becomes the literal text null. Otherwise the value is encoded as UTF-8, so
		// a b&c becomes a+b%26c.
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void openCallUp() {
		callback.clearPage();
		new CallTogetherPage(activity).showWithData(chatInfo.second, true);
	}

	private void openPhrase() {
		new PhrasePage(activity).showWithData(null, true);
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null Uri from imageHelper opens the preview; any other result is ignored.
		Uri uri = imageHelper.onActivityResult(requestCode, resultCode, data);
		if (uri != null) {
			sendImage(uri);
		}
	}

	private void sendImage(Uri uri) {
		ImagePreviewPage previewPage = new ImagePreviewPage(activity);
		previewPage.showWithData(uri, true);
	}
}
