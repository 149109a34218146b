/*
 * Shows the current guild's members in a pull-to-refresh list and lets the user toggle them in and
 * out of a selection. Each refresh sends one member request, and its callback fills members. Each
 * tap adds or removes the tapped member by user_id and reports the change to the
 * SelectionListener.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.OverScrollPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 战队成员列表
 */
public class GuildMemberSelectPage extends OverScrollPage {
	/**
	 * Only this many members are requested, and always from page 1, so a guild with more than 50
	 * members shows just the first 50.
	 */
	private final int pageSize = 50;
	private SelectionListener selectionListener;

	public GuildMemberSelectPage(PageActivity context, SelectionListener selectionListener) {
		super(context);

		this.selectionListener = selectionListener;
		setTitleVisible(false);
		// Java runs the field initializers below after super(context) returns and before this
		// body, so memberAdapter is already set when initListView binds it.
		initListView();
	}

	protected void initListView() {
		showPullToRefreshHeader();
		setListAdapter(memberAdapter);
		startRefresh(null);
	}

	@Override
	protected void onRefresh(OverScrollListView view, Object data) {
		requestMemberList();
	}

	protected ArrayList members = new ArrayList();

	/**
	 * Read once when the page is built. Its userId and guildId fill every request, and the member
	 * callback may raise its guildPrivilege.
	 */
	protected UserInfo guildUser = GongHuiApplication.getInstance().getCurrentUser();

	protected MemberSelectAdapter memberAdapter = new MemberSelectAdapter(this);

	ActionRequest memberRequest;

	protected void requestMemberList() {
		try {
			JSONObject postDataInfo = new JSONObject();
			postDataInfo.put("user_id", this.guildUser.userId);
			postDataInfo.put("guild_id", this.guildUser.guildId);
			postDataInfo.put("page_size", pageSize);
			postDataInfo.put("type", 0);
			postDataInfo.put("page", 1);

			JSONObject postData = new JSONObject();
			postData.put("DATA", postDataInfo);
			// 接口URL
			postData.put("URL", "/guild/allMember");
			memberRequest = new GuildMemberListCallback(this, 6, postData);

			ActionManager.getInstance().send(memberRequest);
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private ArrayList selectedMembers = new ArrayList();

	@Override
	protected void onItemClick(OverScrollListView listView, View view, int index, long id) {
		super.onItemClick(listView, view, index, id);
		if (selectionListener != null && listView.getItemAtPosition(index) instanceof JSONObject) {
			JSONObject object = (JSONObject) listView.getItemAtPosition(index);

			int s = findSelectedIndex(object);
			if (s >= 0) {
				selectedMembers.remove(s);
			} else {
				selectedMembers.add(object);
			}
			// The flag is true when the member was just added. An unselected member gives s = -1,
			// so the tap adds it and reports true; a second tap finds index 0 or more, removes it
			// and reports false.
			selectionListener.onSelectionChanged(object, s < 0);
			this.memberAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Matches by user_id rather than by object identity, so a new JSONObject for the same user
	 * after a refresh still counts as selected. Entries without user_id all read as 0 and match
	 * each other.
	 */
	int findSelectedIndex(final JSONObject object) {
		final int userId = object.optInt("user_id");
		for (int i = 0; i < selectedMembers.size(); i++) {
			final JSONObject selectedObj = (JSONObject) selectedMembers.get(i);
			int selectedUserId = selectedObj.optInt("user_id");
			if (selectedUserId == userId) {
				return i;
			}
		}

		return -1;
	}

}
