/*
 * Shows a guild's members in a list with pull-to-refresh and load-more, and lets a guild president
 * remove members or set their titles. setData stores the GuildDetail, sets the buttons and sets up
 * the list. loadMembers then sends either the full-list request or the keyword search request, and
 * their reply classes fill members or searchResults and advance pageIndex or searchPageIndex.
 * onMessage reads a manage_choice value, as ManageOptionDialog produces, into manageMode.
 * dispatchMemberAction turns a list position and an action into a confirmation or title dialog,
 * and removeMember and setMemberTitle send the matching requests. currentRequest holds the pending
 * list request so it can be cancelled on detach or before a new search.
 */
package com.rallano.kk.pages.guild;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.OverScrollListView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.main.guild2.GuildDetail;
import com.rallano.kk.pages.personal.MemberInfoPage;
import com.rallano.kk.pages.personal.ModifyNameBuilder;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_guild_member_list)
public class GuildMemberPage extends AnimatedPage
		implements View.OnClickListener, AdapterView.OnItemClickListener {


	@BindView(id = R.id.btn_comm_back, listener = android.view.View.OnClickListener.class)
	protected TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = android.view.View.OnClickListener.class)
	protected TextView mCommRight;

	@BindView(id = R.id.tv_comm_title)
	protected TextView mCommTitle;

	@BindView(id = R.id.title)
	private TextView mTitle;

	@BindView(id = R.id.title_layout)
	private LinearLayout mTitleLayout;

    @BindView(id = R.id.lv_container_list)
    OverScrollListViewContainer mLvContainerMemberList;

	/**
	 * Stays null unless setData receives a GuildDetail; hasManagePermission returns false while it
	 * is null.
	 */
	private GuildDetail guildInfo;
	/**
	 * An empty keyword selects the full member list, and any other value selects search mode, both
	 * for loading and in dispatchMemberAction.
	 */
	String keyword = "";
	/**
	 * pageIndex and searchPageIndex count the pages already loaded in each mode; the next
	 * load-more asks for that count plus one.
	 */
	int pageIndex = 0;
	int searchPageIndex = 0;
	int totalCount;
	/**
	 * 0 is normal mode; any other value makes the right button show the done label and hides the
	 * back button.
	 */
	int manageMode = 0;

    boolean hasMore;
    /**
     * The list request still waiting to start; both list request classes set this to null in their
     * onStart.
     */
    ActionRequest currentRequest;

	List searchResults = new ArrayList();
	List members = new ArrayList();

	MemberListAdapter memberAdapter;
	OverScrollListView memberListView;
	UserInfo userInfo;

	public GuildMemberPage(PageActivity page) {
		super(page);
	    userInfo = GongHuiApplication.getInstance().getCurrentUser();
	}

    protected void updateButtons() {
        mCommRight.setEnabled(hasManagePermission());
        updateRightButton();
    }

    /**
     * Assigns memberListView and memberAdapter, which both list request classes use, so this must
     * run before any load is sent.
     */
    private void initListView() {
        memberListView = mLvContainerMemberList.getOverScrollListView();
        mLvContainerMemberList.showPullToRefreshHeader();
        mLvContainerMemberList.setOnRefreshListener(new MemberRefreshListener(this));
        mLvContainerMemberList.showPullToLoadMoreFooter();
        mLvContainerMemberList.setOnLoadMoreListener(new MemberLoadMoreListener(this));

        memberAdapter = new MemberListAdapter(this);
        memberListView.setAdapter(memberAdapter);
        memberListView.setSelection(0);
        memberListView.setOnItemClickListener(this);

        mLvContainerMemberList.startRefresh(true);
        mLvContainerMemberList.setRefreshable(false);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;

		case R.id.btn_comm_right:
			// In normal mode the option dialog opens only when permission holds and the user's
			// guildPrivilege is 1; if permission holds but guildPrivilege is not 1, the click does
			// nothing. In manage mode the click returns to normal mode.
			if (manageMode == 0) {
				if (hasManagePermission()) {
					if (userInfo.guildPrivilege == 1) {
						activity.showPage(ManageOptionDialog.class, false, null);
					}
				} else {
					Toast.makeText(
                            mActivity, "无可用管理功能",
                            Toast.LENGTH_SHORT).show();
				}
			} else
				setManageMode(0);
			break;
		}
	}

	@Override
	public void setData(Object args) {
		super.setData(args);
		if (args instanceof GuildDetail){
			this.guildInfo = (GuildDetail) args;
		}

        // Runs before any member has loaded, so the right button starts disabled, because members
        // holds fewer than two entries.
        updateButtons();
        initListView();
	}

	@Override
	public void onDetach() {
        // Cancels through ActionManager using the request's status; nothing is cancelled when no
        // list request is pending.
        if(currentRequest != null){
            ActionManager.getInstance().cancel(currentRequest.getStatus());
        }
	}

	@Override
	public void onMessage(Object result) {
        getView().requestFocusFromTouch();
		if (result != null && result instanceof JSONObject) {
			// A missing manage_choice gives 0, which leaves manage mode.
			setManageMode(((JSONObject) result).optInt("manage_choice", 0));
		}
	}

    @Override
    public boolean onBackPressed() {
        boolean isOver = false;
        // In manage mode, back only returns to normal mode and reports the press as handled; only
        // in normal mode is the press passed to the parent.
        if(manageMode != 0){
            setManageMode(0);
            isOver = true;
        }else{
            isOver = super.onBackPressed();
        }
        return isOver;
    }

	private void updateRightButton() {
		if (manageMode != 0) {
			mCommRight.setText("完成");
			mCommBack.setVisibility(View.GONE);
		} else {
			mCommRight.setText("管理");
            mCommBack.setVisibility(View.VISIBLE);
		}
	}

    private void setManageMode(int mode) {
        this.manageMode = mode;
        updateRightButton();
        // Redraws the rows so the adapter can show them for the new mode.
        memberAdapter.notifyDataSetChanged();
    }

    final boolean hasManagePermission() {
    	// Needs both a president and at least two loaded members; with one loaded member,
    	// management stays off.
    	return guildInfo == null ? false : guildInfo.isPresident() && members.size() > 1;
    }

	void loadMembers(boolean isRefresh) {
		// An empty keyword loads the full list; anything else runs the search.
		if (keyword.equals(""))
			requestAllMembers(isRefresh);
		else
            requestSearchMembers(isRefresh);
	}

	private void requestAllMembers(boolean isRefresh) {
		try {
            JSONObject allMembersData = new JSONObject();
            allMembersData.put("user_id", userInfo.userId);
            allMembersData.put("guild_id", guildInfo.guildId);
            // Both list requests ask for 50 entries per page; a refresh always asks for page 1,
            // and otherwise the request asks for pageIndex + 1.
            allMembersData.put("page_size", 50);
            if (isRefresh)
                allMembersData.put("page", 1);
            else
                allMembersData.put("page", pageIndex + 1);
            allMembersData.put("type", 0);

			JSONObject actMemberData = new JSONObject();
            actMemberData.put("DATA", allMembersData);
            actMemberData.put("URL", "/guild/allMember");

            currentRequest = new AllMembersRequest(this, 6, actMemberData, isRefresh);
            ActionManager.getInstance().send(currentRequest);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	private void requestSearchMembers(boolean isRefresh) {
		try {
            ActionManager am = ActionManager.getInstance();
            // Only the search path cancels a pending request before sending its own.
            if(currentRequest != null){
                am.cancel(currentRequest.getStatus());
            }

            JSONObject getMemberData = new JSONObject();
            getMemberData.put("keyword", this.keyword);
            getMemberData.put("user_id", this.userInfo.userId);
            getMemberData.put("guild_id", this.guildInfo.guildId);
            getMemberData.put("page_size", 50);
            if (isRefresh) {
                getMemberData.put("page", 1);
            } else {
                getMemberData.put("page", this.searchPageIndex + 1);
            }
            getMemberData.put("type", 1);

            JSONObject searchMemberData = new JSONObject();
            searchMemberData.put("DATA", getMemberData);
            searchMemberData.put("URL", "/guild/searchMember");

            currentRequest = new SearchMembersRequest(this, 6, searchMemberData, isRefresh);
            ActionManager.getInstance().send(currentRequest);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView v, View view, int position, long id) {
		// The item comes from the AdapterView, so it matches whichever list the adapter shows;
		// tapping your own entry opens nothing.
		JSONObject memberInfo = (JSONObject) v.getItemAtPosition(position);
		if (memberInfo != null) {
			int userId = memberInfo.optInt("user_id");
			if (userId != GongHuiApplication.getInstance().getCurrentUser().userId)
			    activity.showPage(MemberInfoPage.class, true, userId);
		}
	}

    /**
     * Returns members.size() when no member has that user_id, so a caller must compare the result
     * with the size before using it as an index.
     */
    int indexOfMember(int userId) {
        int i = 0;
        for (;i<members.size();i++) {
            JSONObject member = (JSONObject) members.get(i);

            if (member.optInt("user_id") == userId) break;

        }
        return i;
    }

    void performMemberAction(int pos, int action) {
        dispatchMemberAction(pos, action, null);
    }

	void dispatchMemberAction(int position, int action, String optional) {
		// The position indexes members when keyword is empty and searchResults otherwise, so it
		// must come from the list currently shown.
		JSONObject memberInfo = keyword.equals("") ? (JSONObject) members
                .get(position) : (JSONObject) searchResults.get(position);
		switch (action) {
		case 1 : // 踢人
            // Removal waits for the user to confirm; RemoveMemberConfirmListener then calls
            // removeMember with this member and position.
            new QuestionAlertDialog(mActivity, new RemoveMemberConfirmListener(this, memberInfo, position))
                    .showWithButtons("确定将该成员从战队中删除?",
                            "确定", "取消");
            break;

        case 4 : // 设置头衔
            // The title dialog is prefilled with optional, which is null when the call comes from
            // performMemberAction. TitleInputCallback passes the entered text and the position to
            // setMemberTitle. Any action other than 1 or 4 does nothing.
            new ModifyNameBuilder(mActivity).setTitle("设置头衔").setRightText("保存").setCallback(new TitleInputCallback(this, position)).build()
                    .showWithData(optional, true);
            break;
        }
	}

    void setMemberTitle(int position, String title) {
        try {
            // The member is looked up through memberAdapter.getItem rather than members, and
            // nothing is sent if that returns null.
            JSONObject selectedMember = (JSONObject) memberAdapter.getItem(position);
            if (selectedMember != null) {
                JSONObject setTitleParam = new JSONObject();
                setTitleParam.put("user_id", userInfo.userId);
                setTitleParam.put("guild_id", guildInfo.guildId);
                setTitleParam.put("handle_user_id", selectedMember.optInt("user_id"));
                setTitleParam.put("title", title);

                JSONObject actSetTitleParam = new JSONObject();
                actSetTitleParam.put("DATA", setTitleParam);
                actSetTitleParam.put("URL", "/ghcm/guild.setTitle");

                // A progress page opens before the request is sent; SetTitleRequest.onStart later
                // calls the activity's goBack.
                AppUtils.openPage(mActivity, "正在提交请求,请稍候...");
                ActionManager.getInstance().send(new SetTitleRequest(this, 6, actSetTitleParam, selectedMember, title));
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    void removeMember(JSONObject member, int position) {
        try {
            JSONObject removeMemData = new JSONObject();
            removeMemData.put("user_id", userInfo.userId);
            removeMemData.put("handle_user_id", member.optInt("user_id"));
            removeMemData.put("guild_id", guildInfo.guildId);

            JSONObject removeMember = new JSONObject();
            removeMember.put("DATA", removeMemData);
            removeMember.put("URL", "/guild/delMem");
            AppUtils.openPage(mActivity, "正在提交请求,请稍候...");
            // RemoveMemberCallback receives the position and the member object so it can handle
            // the reply.
            ActionManager.getInstance().send(new RemoveMemberCallback(this, 6, removeMember, position, member));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
