package com.rallano.kk.common.share2;

import android.app.Activity;
import android.text.TextUtils;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.common.share.ShareHandler;
import com.rallano.kk.common.share.ShareListener;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.pages.contacts.ConversationSelectPage;
import com.rallano.kk.pages.contacts.FriendItem;
import com.rallano.kk.pages.contacts.SelectionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 分享到 KK 会话：选择会话后以内容卡片消息（类型 10）发出
 */
public class ShareBase extends ShareHandler implements SelectionCallback {
	protected final Activity activity;
	private ShareData data;
	private ShareListener listener;

	public ShareBase(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void share(ShareData data, ShareListener listener) {
		this.data = data;
		this.listener = listener;
		selectTarget((PageActivity) activity);
	}

	/**
	 * 打开选择会话的页面，结果回到本对象
	 */
	protected void selectTarget(PageActivity pageActivity) {
		ConversationSelectPage page = new ConversationSelectPage(pageActivity);
		page.setCallback(this);
		page.showWithData(null, true);
	}

	@Override
	public void onConversationSelected(JSONObject group) {
		send(KeyPair.of(1, group.optInt("group_id")), group.optString("group_name"), group.optString("logo_url"));
	}

	@Override
	public void onConversationsSelected(List conversations) {
		if (conversations != null && !conversations.isEmpty()) {
			FriendItem friend = (FriendItem) conversations.get(0);
			send(KeyPair.of(2, friend.getUserId()), friend.getName(), friend.getAvatarUrl());
		}
	}

	@Override
	public void onCancelled() {
		if (listener != null) {
			listener.onFailure(data);
		}
	}

	private void send(KeyPair target, String targetName, String targetAvatar) {
		JSONObject content = new JSONObject();
		try {
			content.put("title", data.getTitle());
			content.put("content", data.getText());
			content.put("logo_url", data.getImageUrl());
			String url = data.getShareDownloadUrl();
			if (!TextUtils.isEmpty(url)) {
				content.put("url", url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int uid = GongHuiApplication.getInstance().getCurrentUser().userId;
		ChatMessage message = ChatMessage.fromRecord(target, uid, content.toString(), 10);
		ChatMessageManager.getInstance().sendMessage(message, targetName, targetAvatar, false);
		if (listener != null) {
			listener.onSuccess(data);
		}
	}
}
