/*
 * Handles the reply to setting a member's name card. On success, it writes nameCard into the item
 * at the stored position of whichever list the adapter currently shows and refreshes the list. It
 * then hands the page a result, asks CacheManager.fetchGroup for chatType and page.groupId, posts
 * NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED and shows a success toast. onStart leaves the loading dialog
 * if it is current; a failure shows err_msg.
 */
package com.rallano.kk.pages.group;

import android.util.SparseArray;
import android.widget.Toast;

import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.pages.common.LoadingDialogPage;

import org.json.JSONObject;

class SetCardCallback extends ActionRequest {

	final GroupMemberListPage page;
	final int position;
	final String nameCard;
	final int chatType;

	SetCardCallback(GroupMemberListPage page, int what, JSONObject body,
			int position, String nameCard, int chatType) {
		super(what, body);
		this.page = page;
		this.position = position;
		this.nameCard = nameCard;
		this.chatType = chatType;
	}

	@Override
	public void onStart() {
		if (page.activity.getPageManager().getCurrentPage() instanceof LoadingDialogPage) page.activity.goBack();
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		if (result != null) {
			if (result.optInt("err_code", -1) == 0) {
				GroupInfo member = (GroupInfo) page.memberAdapter
						.getItem(position);
				member.setGroupName(nameCard);
				page.memberAdapter.notifyDataSetChanged();

				// Key 0 carries the new card text and key 1 carries the member's user id from
				// getOwnerId.
				SparseArray<Object> pageResult = new SparseArray<Object>();
				pageResult.put(0, nameCard);
				pageResult.put(1,
						((GroupInfo) page.memberAdapter.getItem(position))
								.getOwnerId());
				page.setResult(pageResult);

				CacheManager.getInstance().fetchGroup(chatType, page.groupId,
						null, true);
				EventBus.getInstance().post(
						EventType.NOTIFY_CHAT_PAGE_ITEM_DATA_CHANGED,
						null);

				Toast.makeText(page.context, "设置群名片成功", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(page.context, result.optString("err_msg"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
