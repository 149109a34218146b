/*
 * Shows a group's members in a pull-to-refresh list with a search box, and lets users with
 * group_privilege 1 or 2 manage them. Members load 50 at a time into members, or into
 * searchResults while keyword is non-empty, and the adapter is redrawn after each change. A row
 * menu choice goes to handleMemberMenu, which opens a dialog; the dialog's listener calls a method
 * here that opens a loading page and sends a request whose callback object edits the lists. The
 * first onShow builds the list view and the adapter, so it must run before messages, clicks or
 * loads reach the page.
 */
package com.rallano.kk.pages.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.personal.ModifyNameBuilder;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.GroupMemberUtil;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会成员列表
 */
@LayoutId(value = R.layout.page_group_member_list)
public class GroupMemberListPage extends AnimatedPage implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {

	@BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
	protected TextView mCommBack;
	@BindView(id = R.id.tv_comm_title)
	protected TextView mCommTitle;
	@BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
	protected TextView mCommRight;

	@BindView(id = R.id.lv_container_list)
	OverScrollListViewContainer mLvContainerMemberList;
	/**
	 * Null until the first onShow, which relies on that to run onInit exactly once.
	 */
	OverScrollListView memberListView;

	private ImageButton clearSearchButton;
	protected EditText searchInput;

	@BindView(id = R.id.title_layout)
	LinearLayout mTitleLayout;
	@BindView(id = R.id.title)
	TextView mTitle;

	/**
	 * The group JSON handed to the first onShow; group_id and group_privilege are read from it.
	 */
	protected JSONObject groupInfo;
	// 成员列表
	List members = new ArrayList();
	/**
	 * Rows returned by searchMembers; during a search, CancelAdminRequest reorders entries here as
	 * well as in members.
	 */
	List searchResults = new ArrayList();
	MemberAdapter memberAdapter;
	// 公会成员搜索关键词
	String keyword = "";
	// 公会成员查看界面当前页数
	int allGuildmembersCurrentPage = 0;
	/**
	 * Paging counters: a load-more asks for counter + 1, so a counter of 2 requests page 3, while
	 * a refresh always asks for page 1.
	 */
	int searchCurrentPage = 0;

	/**
	 * Read in refreshTitle. Values 0 and 3 cannot manage (see canManageMembers); 2 opens
	 * GroupManageOptionPage through the activity; 1 builds one configured with
	 * setManageOptions(13).
	 */
	protected int groupPrivilege = 0;
	/**
	 * Stays 0 until onInit reads group_id; MemberRefreshListener skips loading while it is 0.
	 */
	protected int groupId = 0;

	// 0 = 普通浏览，非 0 = 管理模式
	int manageMode = 0;

	/**
	 * Used by refreshListState as the container's refreshable flag when cached members are shown.
	 */
	boolean gotMore;

	int selectedPosition = -1;

	/**
	 * Holds the latest list-load request; each new load replaces it.
	 */
	ActionRequest actionRequest;
	/**
	 * The pending delayed search, kept so the next keystroke can cancel it before posting its own.
	 */
	private ReloadRunnable mSearchCallback;
	/**
	 * Current user, read once at construction; its userId is sent as user_id in every request
	 * built here except the search.
	 */
	UserInfo mAccount = GongHuiApplication.getInstance()
			.getCurrentUser();

	public GroupMemberListPage(PageActivity activity) {
		super(activity);
	}

	/**
	 * Picks the title from group_privilege: 1 or 2 get the manage title, anything else the plain
	 * one. Without groupInfo, both the title and the privilege stay as they were. The right button
	 * starts disabled until refreshListState enables it from canManageMembers.
	 */
	private void refreshTitle() {
		if (this.groupInfo != null) {
			this.groupPrivilege = groupInfo.optInt("group_privilege");
			if ((this.groupPrivilege == 2)
					|| (this.groupPrivilege == 1))
				mCommTitle.setText("管理成员");
			else
				mCommTitle.setText("群成员");
		}
		mCommRight.setEnabled(false);
		refreshButtons();
	}

	/**
	 * Only a JSONObject argument sets groupInfo and groupId; anything else leaves groupId at 0, so
	 * refresh loads do nothing. initListView must create the adapter before anything notifies it,
	 * and refreshable stays off until refreshListState sets it from gotMore.
	 */
	void onInit(Object data) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		if (data != null && data instanceof JSONObject) {
			this.groupInfo = (JSONObject) data;
			this.groupId = groupInfo.optInt("group_id");
		}
		refreshTitle();
		initListView();
		mLvContainerMemberList.startRefresh(true);
		mLvContainerMemberList.setRefreshable(false);
	}

	/**
	 * Undoes the pan mode set by onShow and hides the keyboard; searchInput is null if the page is
	 * hidden before its first onShow.
	 */
	@Override
	public void onHide() {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (this.searchInput != null) {
			InputVolumeUtil.hideKeyboard(this.activity,
					searchInput.getWindowToken());
		}
		super.onHide();
	}

	@Override
	public void onShow(Object data) {
		// The first show also sets the page up with its group.
		if (memberListView == null) onInit(data);
		// Pan mode is set on every show because onHide and onPause switch the window back to
		// resize.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onShow(data);
	}

	@Override
	public void onMessage(Object data) {
		// Messages that are not JSON pass through to the superclass without changing the mode.
		if ((data != null) && (data instanceof JSONObject)) {
			JSONObject arguments = (JSONObject)data;
			// The option page closing with "manage_choice" switches modes; without the key it
			// falls back to normal browsing (0).
			setManageMode(arguments.optInt("manage_choice", 0));
		}
		super.onMessage(data);
	}

	/**
	 * Builds the list once. The search box is inflated as a list header, so it scrolls with the
	 * rows. Refresh, load-more, click and scroll events go to small helper objects that call back
	 * into this page.
	 */
	private void initListView() {
		memberListView = mLvContainerMemberList.getOverScrollListView();
		mLvContainerMemberList.showPullToRefreshHeader();
		View headerView = LayoutInflater.from(activity).inflate(
				R.layout.page_guild_member_list_header, null);
		this.searchInput = (EditText) headerView.findViewById(R.id.et_search);
		this.clearSearchButton = (ImageButton) headerView
				.findViewById(R.id.btn_clear_search_box);
		this.clearSearchButton.setOnClickListener(this);
		this.searchInput.addTextChangedListener(this);
		this.memberListView.setSelectionAfterHeaderView();
		this.memberListView.addHeaderView(headerView);
		this.mLvContainerMemberList
				.setOnRefreshListener(new MemberRefreshListener(this));
		this.mLvContainerMemberList.showPullToLoadMoreFooter();
		this.mLvContainerMemberList.setOnLoadMoreListener(new MemberLoadMoreListener(
				this));
		this.memberAdapter = new MemberAdapter(this);
		this.memberListView.setAdapter(memberAdapter);
		this.memberListView.setSelection(0);
		this.memberListView.setOnItemClickListener(this);
		this.memberListView.setOnScrollListener(new TitleScrollListener(this));
	}

	/**
	 * In manage mode the right button reads as done and back is hidden, so leaving manage mode
	 * goes through that button or onBackPressed.
	 */
	private void refreshButtons() {
		if (manageMode != 0) {
			mCommRight.setText("完成");
			mCommBack.setVisibility(View.GONE);
		} else {
			mCommRight.setText("管理");
			mCommBack.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightEnabled(boolean enabled) {
		mCommRight.setEnabled(enabled);
	}

	/**
	 * Returns false for privilege 0 or 3, or for an empty list. With exactly one row, the result
	 * depends on that row's role value (memberCount): value 2 gives false and value 1 gives true.
	 * Two or more rows always give true.
	 */
	final boolean canManageMembers() {
		if (groupPrivilege == 0
				|| groupPrivilege == 3) {
			return false;
		}
		int mcnt = this.memberAdapter.getCount();
		if (mcnt == 0)
			return false;
		if (mcnt == 1) {
			return (((GroupInfo) this.memberAdapter.getItem(0)).getMemberCount() != 2);
		}
		return true;
	}

	/**
	 * The first back press only leaves manage mode and consumes the event; only a press made
	 * outside manage mode reaches the superclass.
	 */
	@Override
	public boolean onBackPressed() {
		if (manageMode != 0) {
			setManageMode(0);
			return true;
		}
		return super.onBackPressed();
	}

	/**
	 * Any non-zero mode counts as manage mode; the list is redrawn so the adapter picks up the
	 * change.
	 */
	private void setManageMode(int mode) {
		this.manageMode = mode;
		refreshButtons();
		this.memberAdapter.notifyDataSetChanged();
	}

	/**
	 * Same cleanup as onHide: it restores resize mode and hides the keyboard.
	 */
	@Override
	public void onPause() {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
		super.onPause();
	}

	/**
	 * Maps each server row onto GroupInfo's fields: nick_name to groupName, logo_url to groupIcon,
	 * user_id to ownerId, sex to groupId, age to memberLimit, title to memberCount, is_gaged to
	 * status and cur_group_title to tag. Rows with an empty nick_name are dropped, so the list can
	 * grow by less than the array length. Rows are only appended and never cleared here.
	 */
	void addMembers(JSONArray memberArray) {
		if (members == null) {
			members = new ArrayList();
		}
		for (int i = 0; i < memberArray.length(); i++) {
			JSONObject obj = memberArray.optJSONObject(i);
			if (!TextUtils.isEmpty(obj.optString("nick_name"))) {
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setGroupName(obj.optString("nick_name"));
				String icon_url = obj.optString("logo_url");
				groupInfo.setGroupIcon(icon_url);
				int userId = obj.optInt("user_id");
				groupInfo.setOwnerId(userId);
				int sex = obj.optInt("sex");
				groupInfo.setGroupId(sex);
				groupInfo.setDescription(obj.optString("signature"));
				int level = obj.optInt("age");
				groupInfo.setMemberLimit(level);
				int privilege = obj.optInt("title");
				groupInfo.setMemberCount(privilege);
				int gag = obj.optInt("is_gaged");
				groupInfo.setStatus(gag);
				String card = obj.optString("cur_group_title");
				groupInfo.setTag(card);
				members.add(groupInfo);
			}
		}
		memberAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the same field mapping as addMembers but appends to searchResults, so a change to one
	 * mapping must also be made in the other.
	 */
	void addSearchResults(JSONArray searchArray) {
		if (searchResults == null) {
			searchResults = new ArrayList();
		}
		for (int i = 0; i < searchArray.length(); i++) {
			JSONObject obj = searchArray.optJSONObject(i);
			if (!TextUtils.isEmpty(obj.optString("nick_name"))) {
				GroupInfo groupInfo = new GroupInfo();
				groupInfo.setGroupName(obj.optString("nick_name"));
				String icon_url = obj.optString("logo_url");
				groupInfo.setGroupIcon(icon_url);
				int userId = obj.optInt("user_id");
				groupInfo.setOwnerId(userId);
				int sex = obj.optInt("sex");
				groupInfo.setGroupId(sex);
				groupInfo.setDescription(obj.optString("signature"));
				int level = obj.optInt("age");
				groupInfo.setMemberLimit(level);
				int privilege = obj.optInt("title");
				groupInfo.setMemberCount(privilege);
				int gag = obj.optInt("is_gaged");
				groupInfo.setStatus(gag);
				String card = obj.optString("cur_group_title");
				groupInfo.setTag(card);
				searchResults.add(groupInfo);
			}
		}
		memberAdapter.notifyDataSetChanged();
	}

	/**
	 * An empty keyword lists all members; any other text runs a search. refresh asks for page 1,
	 * otherwise the next page of that mode.
	 */
	void loadMembers(boolean refresh) {
		if (TextUtils.isEmpty(keyword)) {
			requestMembers(refresh);
		} else {
			searchMembers(refresh);
		}
	}

	/**
	 * Pages are 1-based with 50 rows each. The reply goes to LoadMembersCallback along with the
	 * refresh flag. A JSONException only prints a trace, and nothing is sent.
	 */
	private void requestMembers(boolean refresh) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			requestData.put("page_size", 50);
			if (refresh) {
				requestData.put("page", 1);
			} else {
				requestData.put("page", allGuildmembersCurrentPage + 1);
			}

			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/chat/groupMemberList");
			actionRequest = new LoadMembersCallback(this, 6,
					request, refresh);
			ActionManager.getInstance().send(actionRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the query from keyword and groupId without user_id, and pages it with
	 * searchCurrentPage; the reply goes to LoadPagedMembersCallback.
	 */
	private void searchMembers(boolean refresh) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("keyword", keyword);
			requestData.put("group_id", groupId);
			requestData.put("page_size", 50);
			if (refresh) {
				requestData.put("page", 1);
			} else {
				requestData.put("page", searchCurrentPage + 1);
			}

			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/ghcm/chat.searchMember");
			actionRequest = new LoadPagedMembersCallback(this,
					6, request, refresh);
			ActionManager.getInstance().send(actionRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Reads the trimmed field text rather than s, so input made only of spaces counts as empty.
	 * Non-empty text shows the clear button and posts a new search 300 ms later. Empty text hides
	 * the button and goes back to the cached full list at once.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		keyword = searchInput.getText().toString().trim();
		if (keyword.length() > 0) {
			if (clearSearchButton.getVisibility() != View.VISIBLE) {
				clearSearchButton.setVisibility(View.VISIBLE);
			}
			// 延迟搜索，输入过程中只保留最后一次
			if (mSearchCallback != null) {
				TaskRunner.removeCallbacks(mSearchCallback);
			}
			mSearchCallback = new ReloadRunnable(this);
			TaskRunner.postDelayed(300L, mSearchCallback);
		} else {
			clearSearchButton.setVisibility(View.GONE);
			refreshListState();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shows the cached full list if there is one and re-checks whether the manage button may be
	 * enabled; with no members it starts a refresh instead.
	 */
	private void refreshListState() {
		if (members != null && members.size() > 0) {
			memberAdapter.notifyDataSetChanged();
			setRightEnabled(canManageMembers());
			mLvContainerMemberList.setRefreshable(gotMore);
		} else {
			mLvContainerMemberList.startRefresh(true);
		}
	}

	/**
	 * If the list is refreshing, it clears the load state now and posts ResetLoadingRunnable 350
	 * ms later; otherwise it starts a refresh and turns pull-to-refresh off.
	 */
	final void updateLoadMoreState() {
		if (mLvContainerMemberList.getOverScrollListView().isRefreshing()) {
			mLvContainerMemberList.showState(LoadState.NONE);
			TaskRunner.postDelayed(350L, new ResetLoadingRunnable(this));
		} else {
			mLvContainerMemberList.startRefresh(true);
			mLvContainerMemberList.setRefreshable(false);
		}
	}

	/**
	 * Returning false lets the default IME handling run too, besides hiding the keyboard on done.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
		}
		return false;
	}

	/**
	 * getItemAtPosition accounts for the header, and the search header has no item data, so
	 * tapping it gives null and is skipped. Tapping your own row also opens nothing.
	 * MemberInfoPage receives a Pair of the member's user id and groupId.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		InputVolumeUtil.hideKeyboard(activity, searchInput.getWindowToken());
		GroupInfo info = (GroupInfo) parent.getItemAtPosition(position);
		if (info != null) {
			if (info.getOwnerId() != GongHuiApplication.getInstance()
					.getCurrentUser().userId)
				activity.showPage(MemberInfoPage.class, true, new Pair(info.getOwnerId(), groupId));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_comm_right:
			if (manageMode == 0) {
				// Privilege 2 shows the option page through the activity; privilege 1 creates and
				// shows one itself with a restricted option setting.
				if (this.groupPrivilege == 2) {
					activity.showPage(GroupManageOptionPage.class, false, null);
				} else if (this.groupPrivilege == 1) {
					GroupManageOptionPage managePage = new GroupManageOptionPage(activity);
					managePage.setManageOptions(13);
					managePage.showWithData(null, false);
				} else {
					Toast.makeText(activity, "无可用管理功能", Toast.LENGTH_SHORT).show();
				}
			} else {
				setManageMode(0);
			}
			break;
		// setText("") already fires afterTextChanged, which hides the clear button; keyword and
		// the list are then reset here as well.
		case R.id.btn_clear_search_box:
			searchInput.setText("");
			keyword = "";
			refreshListState();
			break;
		default:
			break;
		}
	}

	/**
	 * Menu ids: 1 opens the remove dialog from GroupMemberUtil; 2 sets admin at once, with no
	 * prompt; 3, 4 and 5 ask for confirmation first; 6 and 7 open a text input prefilled with the
	 * current title or name. Other ids do nothing. position indexes memberAdapter and travels with
	 * each listener to the request.
	 */
	void handleMemberMenu(int position, int menuId) {
		GroupInfo memberInfo = (GroupInfo) memberAdapter.getItem(position);
		switch (menuId) {
		case 1:
			GroupMemberUtil.showRemoveMemberDialog(activity, mAccount.userId,
					memberInfo.getOwnerId(), groupId, new RemoveMemberCallback(
							this, 6, null, position, memberInfo));
			break;
		case 2:
			setAdmin(memberInfo, position);
			break;
		case 3:
			new QuestionAlertDialog(activity, new MemberActionCallback(
					this, memberInfo, position)).showWithButtons("撤消后该成员将失去群管理员权限，确定撤销", "确定", "取消");
			break;
		case 4:
			new QuestionAlertDialog(activity, new OperationCallback(this,
					position)).showWithButtons("该成员将被禁言，确定设置", "确定", "取消");
			break;
		case 5:
			new QuestionAlertDialog(activity, new UngagConfirmListener(this,
					position)).showWithButtons("该成员将被解禁，确定设置", "确定", "取消");
			break;
		case 6:
			GroupInfo info = (GroupInfo) memberAdapter.getItem(position);
			new ModifyNameBuilder(activity).setTitle("设置头衔")
					.setRightText("保存")
					.setCallback(new TitleInputListener(this, position))
					.build().showWithData(info.getTag(), true);
			break;
		case 7:
			GroupInfo nameCard = (GroupInfo) memberAdapter.getItem(position);
			new ModifyNameBuilder(activity).setTitle("设置名片")
					.setRightText("保存")
					.setCallback(new NameCardInputListener(this, position))
					.build().showWithData(nameCard.getGroupName(), true);
		}
	}

	/**
	 * Posts the group id and the size of members (not searchResults) for listeners of
	 * MESSAGE_GROUP_MEMBER_CHANGED.
	 */
	final void notifyMemberChanged() {
		Bundle data = new Bundle();
		data.putInt("group_id", this.groupId);
		data.putInt("group_member_number", this.members.size());
		EventBus.getInstance().post(EventType.MESSAGE_GROUP_MEMBER_CHANGED, data);
	}

	/**
	 * requestType 4 sends to the gag endpoint and 5 to the ungag endpoint. A loading page opens
	 * before sending, and GagRequest closes it in onStart if it is still on top.
	 */
	void setMemberGag(int position, int requestType) {
		try {
			GroupInfo info = (GroupInfo) memberAdapter.getItem(position);
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			requestData.put("handle_user_id", info.getOwnerId());
			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			if (requestType == 4) {
				request.put("URL", "/chat/gagUser");
			} else if (requestType == 5) {
				request.put("URL", "/chat/ungagUser");
			}
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new GagRequest(this, 6,
					request, requestType, position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes both the position and the GroupInfo, because CancelAdminRequest uses the object to
	 * find the member again in members during a search.
	 */
	void cancelAdmin(GroupInfo memberInfo, int position) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			requestData.put("handle_user_id", memberInfo.getOwnerId());
			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/chat/cancelAdmin");
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new CancelAdminRequest(this,
					6, request, position, memberInfo));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs straight from the menu with no confirmation; RoleChangeCallback receives the member and
	 * its position.
	 */
	private void setAdmin(GroupInfo memberInfo, int position) {
		try {
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			requestData.put("handle_user_id", memberInfo.getOwnerId());
			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/chat/setAdmin");
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new RoleChangeCallback(this, 6,
					request, memberInfo, position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new text as cur_group_title, the same field addMembers reads into tag;
	 * SetTitleCallback receives the position and the text.
	 */
	void setMemberTitle(int position, String title) {
		try {
			GroupInfo info = (GroupInfo) memberAdapter.getItem(position);
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			requestData.put("handle_user_id", info.getOwnerId());
			requestData.put("cur_group_title", title);
			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/chat/setGroupCard");
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new SetTitleCallback(this, 6,
					request, position, title));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other member actions, this uses target_id instead of handle_user_id and a /ghcm
	 * endpoint; the target id is also handed to SetCardCallback.
	 */
	void setNameCard(int position, String name) {
		try {
			GroupInfo info = (GroupInfo) memberAdapter.getItem(position);
			JSONObject requestData = new JSONObject();
			requestData.put("user_id", mAccount.userId);
			requestData.put("group_id", groupId);
			int targetId = info.getOwnerId();
			requestData.put("target_id", targetId);
			requestData.put("name_card", name);
			JSONObject request = new JSONObject();
			request.put("DATA", requestData);
			request.put("URL", "/ghcm/group.setNameCard");
			AppUtils.openPage(activity, "正在提交请求,请稍候...");
			ActionManager.getInstance().send(new SetCardCallback(this, 6,
					request, position, name, targetId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Members match by user id. When none matches, it returns members.size(), e.g. 3 for
	 * three members, so callers must check index < size.
	 */
	int indexOfMember(GroupInfo member) {
		int i = 0;
		for (Iterator iterator = members.iterator(); iterator.hasNext();) {
			GroupInfo groupInfo = (GroupInfo) iterator.next();
			// Only the first match counts; later duplicates with the same user id are never
			// reached.
			if (groupInfo.getOwnerId() == member.getOwnerId()) {
				break;
			}
			i++;
		}
		return i;
	}
}
