/*
 * Confirmation page for leaving or dissolving a group; it receives the group's JSON through
 * setData. group_privilege decides the mode: 2 means dissolve, with the transfer button shown,
 * while 0 and 1 mean quit. setData also loads up to five members through MemberListRequest, which
 * either calls showMembers or calls reloadMembersIfTopPage to offer a retry. The main button opens
 * a QuestionAlertDialog whose QuitConfirmCallback calls dissolveGroup or quitGroup. Both send a
 * QuitGroupRequest, which calls backToChatPage to pop the page stack once the server agrees.
 */
package com.rallano.kk.pages.group;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.RoundImageView;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.personal.GroupListPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_group_quit)
public class GroupQuitPage extends AnimatedPage implements OnClickListener{
	
	@BindView(id = R.id.btn_comm_back, listener = OnClickListener.class)
	private TextView mCommBack;

	@BindView(id = R.id.btn_comm_right, listener = OnClickListener.class)
	private TextView mCommRight;
	
	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;
	
	@BindView(id = R.id.tv_group_member_count)
	private TextView mTVGroupMemberCount;
	
	@BindView(id = R.id.tv_instructions)
	private TextView mTVInstructions;
	
	@BindView(id = R.id.btn_logout_group, listener = OnClickListener.class)
	private Button mBTNLogoutGroup;
	
	@BindView(id = R.id.btn_transfer_group, listener = OnClickListener.class)
	private Button mBTNTransferGroup;
	
	@BindView(id = R.id.layout_member_item)
	private LinearLayout mLLLMemberItem;
	
	private JSONObject groupInfo;
	/**
	 * Stays 0 until setData reads group_privilege, and 0 leads to the quit path in confirmQuit.
	 */
	private int privilege = 0;
	/**
	 * Page size sent with the member request; only page 1 is ever requested.
	 */
	private int memberPageSize = 5 ;

	public GroupQuitPage(PageActivity activity) {
		super(activity);
		initTitleBar();
	}
	private void initTitleBar(){
		mCommTitle.setText("退出群");
		mCommRight.setVisibility(View.GONE);
	}
	
	@Override
	public void setData(Object data) {
		super.setData(data);
		// Data that is not JSON leaves groupInfo null and loads no members.
		if(data == null || !(data instanceof JSONObject)){
			return ; 
		}
		groupInfo = (JSONObject) data;
		privilege = groupInfo.optInt("group_privilege");
		updateButtonsByPrivilege(privilege);
		loadMembers(groupInfo.optInt("group_id"));
	}
	
	/**
	 * Privilege 2 shows the transfer button and relabels the main button for dissolving. 0 and 1
	 * hide the transfer button and the instructions, and any other value leaves the layout as
	 * inflated.
	 */
	private void updateButtonsByPrivilege(int privilege) {
		if(privilege==2){
			mBTNTransferGroup.setVisibility(View.VISIBLE);
			mBTNLogoutGroup.setText(activity.getResources().getString(R.string.group_dissolve));
			
		}else if(privilege==0||privilege==1){
			mBTNTransferGroup.setVisibility(View.GONE);
			mTVInstructions.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens a dialog whose callback hides this page, then sends request type 6 for page 1 of the
	 * member list; MemberListRequest closes the dialog when it starts.
	 */
	void loadMembers(int groupId) {
		MemberListRetryCallback callback = new MemberListRetryCallback(this);
		try {
			JSONObject data = new JSONObject();
			data.put("group_id", groupId);
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("page", 1);
			data.put("page_size", memberPageSize);
			JSONObject contentValue = new JSONObject();
			contentValue.put("DATA", data);
			contentValue.put("URL", "/chat/groupMemberList");
			AppUtils.openDialog(activity, null, callback);
			ActionManager.getInstance().send(
					new MemberListRequest(this, 6, contentValue,groupId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * totalSize includes the current user, so the shown count is totalSize - 1: 8 members display
	 * 7, and a total of 1 or less leaves the text unchanged.
	 */
	void showMembers(int totalSize , JSONArray members) {		
		if(members == null){
			return ;
		}
		if(totalSize - 1 > 0 ){
			mTVGroupMemberCount.setText(Html.fromHtml(activity.getString(R.string.group_quit_member_count,totalSize-1)));
		}
		// An owner cannot dissolve a group with more than 50 members: a total of 51 disables the
		// button and shows the tip, while 50 does not.
		if(privilege ==2 && totalSize > 50){
			mBTNLogoutGroup.setEnabled(false);
			mTVInstructions.setText(activity.getString(R.string.group_can_not_dismiss_tips));
			mTVInstructions.setVisibility(View.VISIBLE);			
		}
		if(members==null||members.length()<=0){
			return;
		}
		JSONObject item;
		for(int i=0; i<members.length(); i++){
			item = members.optJSONObject(i);
			// Skips the current user so only other members' avatars are added; null entries pass
			// through and addMemberItem ignores them.
			if(item != null && item.optInt("user_id")==GongHuiApplication.getInstance().getCurrentUser().userId){
				continue;
			}
			addMemberItem(item);
		}
		
	}

	private void addMemberItem(JSONObject member) {
		if(member!=null){
			// The view is inflated without a parent and added to the member row afterwards; a
			// missing logo_url becomes an empty string through optString, with user_default_avatar
			// passed as the placeholder.
			View itemView = LayoutInflater.from(activity).inflate(R.layout.page_member_logo_item, null);
			String logoUrl = member.optString("logo_url");
			RoundImageView logoView = (RoundImageView)itemView.findViewById(R.id.iv_member_logo_item);
			AppUtils.loadThumbnail(logoView, logoUrl, R.drawable.user_default_avatar);
			mLLLMemberItem.addView(itemView);
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.btn_comm_back:
			// Closes any open dialog before leaving so it does not stay over the previous page.
			AppUtils.closeDialog(activity);
			hideAnimated(true);
			break;
		case R.id.btn_transfer_group:				
			activity.showPage(TransferGroupPage.class, true, groupInfo);
			break;
			
		case R.id.btn_logout_group:				
			confirmQuit(privilege,groupInfo);
			break;
		}
		
	}
	/**
	 * The privilege and group are fixed in the callback when the dialog opens, so that choice
	 * decides between dissolve and quit; privileges other than 0, 1 and 2 show no dialog.
	 */
	private void confirmQuit(int privilege,JSONObject groupInfo) {
		QuitConfirmCallback callback = new QuitConfirmCallback(this,privilege,groupInfo);
		QuestionAlertDialog dialog = new QuestionAlertDialog(activity,callback);
		if(privilege==2){
			dialog.showWithButtons(activity.getResources().getString(R.string.group_dissolve_confirm), activity.getResources().getString(R.string.btn_text_confirm), activity.getResources().getString(R.string.btn_text_cancel));
		}else if(privilege==1||privilege==0){
			dialog.showWithButtons(activity.getResources().getString(R.string.group_quit_confirm), activity.getResources().getString(R.string.btn_text_confirm), activity.getResources().getString(R.string.btn_text_cancel));
		}
	}

	/**
	 * Offers a retry only while this page is on top; confirming reloads the members and cancelling
	 * hides the page.
	 */
	void reloadMembersIfTopPage(int groupId) {
		if(activity.getPageManager().getTopPage()==this){			
			PrivilegeReloadCallback callback = new PrivilegeReloadCallback(this,groupId);
			AppUtils.openDialogWithListener(activity, null, callback);
		}
	}

	/**
	 * Builds {"DATA":{user_id, group_id}, "URL":"/chat/quit"} and passes it to sendGroupRequest
	 * with dissolve false; a JSON failure only prints the stack trace.
	 */
	public void quitGroup(PageActivity activity, JSONObject groupInfo) {	
		JSONObject data = null;
		JSONObject contentValue = null;
		try { 
			data = new JSONObject();	
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("group_id", groupInfo.optInt("group_id"));
			contentValue = new JSONObject();
			contentValue.put("DATA", data);
			contentValue.put("URL", "/chat/quit");
			sendGroupRequest(activity, groupInfo, contentValue, false);
		} catch (JSONException e) {
			e.printStackTrace() ;
		}
		
	}

	/**
	 * Uses the same body as quitGroup but the dissolve URL, and passes dissolve true so
	 * QuitGroupRequest also posts the dissolve event.
	 */
	public void dissolveGroup(PageActivity activity, JSONObject groupInfo) {	
		JSONObject data = null;
		JSONObject contentValue = null;
		try { 
			data = new JSONObject();	
			data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("group_id", groupInfo.optInt("group_id"));
			contentValue = new JSONObject();
			contentValue.put("DATA", data);
			contentValue.put("URL", "/group/dissolve");
			sendGroupRequest(activity, groupInfo, contentValue, true);
		} catch (JSONException e) {
			e.printStackTrace() ;
		}
		
	}

	/**
	 * Opens a progress page with the waiting message before sending request type 6;
	 * QuitGroupRequest.onStart then calls goBack on the activity.
	 */
	private void sendGroupRequest(PageActivity activity, JSONObject groupInfo,JSONObject contentValue,boolean dissolve) {
		AppUtils.openPage(activity, "正在提交请求,请稍候...");
		QuitGroupRequest request = new QuitGroupRequest(this, 6, contentValue,
				activity,groupInfo,dissolve);
		ActionManager.getInstance().send(request);		
	}
	
	void backToChatPage(PageActivity activity){
		// A result of -1 means GroupListPage is not in the stack, and the code then pops all pages
		// but one.
		int depth = activity.getPageManager().indexOf(GroupListPage.class);
		if(depth!=-1){
			// Pops every page above GroupListPage, e.g. 6 pages with GroupListPage at index 2 pops
			// 3.
			int newPageDepth = activity.getPageManager().getPageCount()-depth-1;
			activity.getPageManager().popPages(newPageDepth, true, true);
		}else{
			// Keeps only one page, e.g. a depth of 4 pops 3.
			int homePageDepth = activity.getPageDepth()-1;
			activity.getPageManager().popPages(homePageDepth, true, true);
		}
	}
}
