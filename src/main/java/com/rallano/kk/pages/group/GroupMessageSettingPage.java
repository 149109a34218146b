/*
 * Lets the user pick one of three mutually exclusive message modes for a group, each backed by a
 * checkbox and an int code: 16 for the first box, 32 when the conversation is blocked locally, and
 * 48 when the group is ignored on the server. The constructor derives the starting code from the
 * stored user settings. Each click goes through onClick, which flips the boxes, and then
 * onOptionClicked, which applies the local or server change for that old-to-new transition. Server
 * changes run through IgnoreGroupRequest, which either saves the ignore flag or calls applyOption
 * with the old code to roll the boxes back. currentOption changes before the server answers, and
 * onHide compares it with the code captured at construction to decide whether the recent-message
 * list must refresh.
 */
package com.rallano.kk.pages.group;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(R.layout.page_group_message_setting)
public class GroupMessageSettingPage extends TitleBarPage implements OnClickListener {

	@BindView(id = R.id.cb_group_ignore_enable)
	private CheckBox mGroupIgnoreCheckBox3;

	@BindView(id = R.id.cb_group_recvmsg_enable)
	private CheckBox mRecvNewMsgCheckBox1;

	@BindView(id = R.id.cb_group_recvmsg_disable)
	private CheckBox mRecvNewMsgDisableCheckBox2;	
	
	/**
	 * Current user's settings; the block list and group-ignore flags are read from it, and each
	 * write in this class is followed by a persist through AppUtils.saveUserInfo.
	 */
	private UserInfo settingManager;
	private JSONObject groupInfo;	
	private String groupId;
	private String conversationKey;
	
	private int previousOption; // 用户之前的选择
	private int currentOption; // 用户点击后的选项
	
	private String statRefer ;
	/**
	 * Receives the new option code after every change made through onOptionClicked or applyOption;
	 * while it is null, nothing is notified.
	 */
	private Callback optionListener ;
	
	private boolean ignoreGroup ;
	private boolean ignoreConversation ;

	public GroupMessageSettingPage(PageActivity activity, JSONObject data) {
		super(activity);
		setTitle("群消息设置");
		setRightVisibility(View.GONE);
		settingManager = GongHuiApplication.getInstance()
				.getCurrentUser();
		groupInfo = data;
		// optInt returns 0 when group_id is missing, so the id string becomes "0" instead of
		// failing.
		groupId = String.valueOf(this.groupInfo.optInt("group_id"));
		// Key used in the user's block list: the digit 1 followed by the group id, e.g. group 57
		// gives "157".
		conversationKey = String.valueOf(1) + groupId;
		
		// A stored group-ignore value of 1 means ignored; any other value counts as not ignored.
		ignoreGroup = settingManager.getGroupIgnore(groupInfo.optInt("group_id")) == 1 ? true : false ;
		ignoreConversation = settingManager.isBlocked(conversationKey) ;
		
		findView(R.id.layout_group_revmsg_enable).setOnClickListener(this);
		findView(R.id.layout_group_recvmsg_disable).setOnClickListener(this);
		findView(R.id.layout_group_ignore_enable).setOnClickListener(this);
		
		// Group ignore takes precedence over the local block: when the group is ignored, only the
		// third box ends up checked, whatever the block list says.
		if (ignoreGroup){
			mRecvNewMsgCheckBox1.setChecked(false);
			mRecvNewMsgDisableCheckBox2.setChecked(false);
		}else{			 
			mRecvNewMsgCheckBox1.setChecked(ignoreConversation ? false : true);
			mRecvNewMsgDisableCheckBox2.setChecked(ignoreConversation ? true : false);
		}		
		mGroupIgnoreCheckBox3.setChecked(ignoreGroup ? true : false);
		// Sets both currentOption and previousOption from the boxes just checked, so onHide sees
		// no change unless the user later picks another option.
		updateOptionFromCheckBoxes();
	}
	/**
	 * Checks the boxes in the order 16, 32, 48; if none is checked, currentOption keeps its
	 * earlier value (0 on the first call). previousOption is only written here, so it keeps the
	 * value captured at construction.
	 */
	private void updateOptionFromCheckBoxes(){
		if(mRecvNewMsgCheckBox1.isChecked()){
			currentOption = 16;
		} else if(mRecvNewMsgDisableCheckBox2.isChecked()){
			currentOption = 32;
		} else if(mGroupIgnoreCheckBox3.isChecked()){
			currentOption = 48;
		}
		previousOption = currentOption;
	}
	
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public GroupMessageSettingPage setOptionListener(Callback listener){
		this.optionListener = listener;
		return this;
	}
	
	/**
	 * true adds the conversation key to the block list and false removes it; either way the
	 * settings are persisted immediately.
	 */
	private void setReceiveSwitch(boolean disable){
		if(disable){
			settingManager.addBlocked(conversationKey);
		}else{
			settingManager.removeBlocked(conversationKey);
		}
		AppUtils.saveUserInfo(activity, settingManager, true);
	}
	
	/**
	 * Called by IgnoreGroupRequest only after the server reports success, so the stored flag (1 or
	 * 0) follows the server state rather than the checkbox.
	 */
	void saveGroupMsgOption(boolean ignore){
		settingManager.setGroupIgnore(groupInfo.optInt("group_id"), ignore ? 1 : 0);
		AppUtils.saveUserInfo(activity, settingManager, true);
	}
	
	
	@Override
	public void setData(Object data) {
		// Only a Bundle is read; any other object leaves statRefer unchanged, and onHide then
		// skips the report.
		if (data != null && data instanceof Bundle) {
			statRefer = ((Bundle) data).getString("stat_refer");
		}
	};
	
	@Override
	public void onHide() {
		super.onHide();		
		// When opened from anti-harassment, leaving any option other than 16 reports the tip
		// event for this group.
		if ("stat_refer_anti_harassment".equals(statRefer)) {
			if(!mRecvNewMsgCheckBox1.isChecked()){
				GongHuiApplication.getInstance().getDbHelper()
						.reportQuietly("tips_qsr_bg`" + groupId + "``");
			}
		}
		//设置改变则通知更新消息列表页面
		if(previousOption!=currentOption){
			EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
		}
	}
	
	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		case R.id.layout_group_revmsg_enable:
			// Clicking the row of an already checked option does nothing, so onOptionClicked only
			// runs for a real change and always finds the old code in currentOption.
			if (!mRecvNewMsgCheckBox1.isChecked()) {
					if (mRecvNewMsgDisableCheckBox2.isChecked()) {
						mRecvNewMsgDisableCheckBox2.setChecked(false);
					}
					if (mGroupIgnoreCheckBox3.isChecked()) {
						mGroupIgnoreCheckBox3.setChecked(false);
					}
					mRecvNewMsgCheckBox1.setChecked(true);
					onOptionClicked(v.getId());
			}
			break;

		case R.id.layout_group_recvmsg_disable:
			if (!mRecvNewMsgDisableCheckBox2.isChecked()) {
					if (mRecvNewMsgCheckBox1.isChecked()) {
						mRecvNewMsgCheckBox1.setChecked(false);
					}
					if (mGroupIgnoreCheckBox3.isChecked()) {
						mGroupIgnoreCheckBox3.setChecked(false);
					}
					mRecvNewMsgDisableCheckBox2.setChecked(true);
					onOptionClicked(v.getId());
			}
			break;

		case R.id.layout_group_ignore_enable:
			if (!mGroupIgnoreCheckBox3.isChecked()) {
					if (mRecvNewMsgCheckBox1.isChecked()) {
						mRecvNewMsgCheckBox1.setChecked(false);
					}
					if (mRecvNewMsgDisableCheckBox2.isChecked()) {
						mRecvNewMsgDisableCheckBox2.setChecked(false);
					}
					mGroupIgnoreCheckBox3.setChecked(true);
					onOptionClicked(v.getId());
			}
			break;
		}
	}
	/**
	 * Runs while currentOption still holds the old code, so each branch picks the undo steps for
	 * that specific transition before writing the new code. Example: going from 32 to 48 first
	 * removes the local block, then asks the server to ignore the group, then sets 48 and
	 * notifies.
	 */
	private void onOptionClicked(int id){
		switch (id) {
		case R.id.layout_group_revmsg_enable:
			if(currentOption==32){
				//从接收消息但不提示 改为接收消息并提示
				setReceiveSwitch(false);
			}else if (currentOption==48) {
				//从不接收消息 改为接收消息并提示
				requestIgnoreState(currentOption, false);
			}
			// Set before any server reply; if the request fails, IgnoreGroupRequest calls
			// applyOption with the old code to restore it.
			currentOption = 16;
			notifyOptionListener();
			break;
		case R.id.layout_group_recvmsg_disable:
			if(currentOption==48){
				//从不接收消息 改为接收消息但不提示
				requestIgnoreState(currentOption, false);
			}
			// Runs for every move to 32, including from 48, so the block is added while the
			// un-ignore request is still pending.
			setReceiveSwitch(true);
			currentOption = 32;
			notifyOptionListener();
			break;
		case R.id.layout_group_ignore_enable:			
			if(currentOption==32){
				//从接收消息但不提示 改为不接收消息
				setReceiveSwitch(false);
			}
			// The old code is passed along so IgnoreGroupRequest can return to it if the request
			// fails.
			requestIgnoreState(currentOption, true);
			currentOption = 48;
			notifyOptionListener();
			break;
		default:
			break;
		}
	}
	/**
	 * Sets the boxes to match the given code and notifies the listener; IgnoreGroupRequest uses it
	 * for rollback. A code other than 16, 32 or 48 changes currentOption but leaves the boxes as
	 * they are.
	 */
	void applyOption(int option){
		currentOption = option;
		switch (currentOption) {
		case 16:			
			mRecvNewMsgCheckBox1.setChecked(true);
			mRecvNewMsgDisableCheckBox2.setChecked(false);
			mGroupIgnoreCheckBox3.setChecked(false);			
			break;
		case 48:		
			mRecvNewMsgCheckBox1.setChecked(false);
			mRecvNewMsgDisableCheckBox2.setChecked(false);
			mGroupIgnoreCheckBox3.setChecked(true);					
			break;
		case 32:
			
			mRecvNewMsgCheckBox1.setChecked(false);
			mRecvNewMsgDisableCheckBox2.setChecked(true);
			mGroupIgnoreCheckBox3.setChecked(false);					
			// Re-adds the block, because a move from 32 to 48 removed it before the ignore request
			// was sent.
			setReceiveSwitch(true);		
			break;
		}
		notifyOptionListener();
	}
	
	private void notifyOptionListener(){
		if(optionListener!=null){
			optionListener.accept(currentOption);
		}
	}
	
	/**
	 * Shows a dialog, then sends request type 6 with the body {"DATA":{user_id, group_id}, "URL":
	 * ...}. checked selects the ignore URL and false selects the un-ignore URL; option is the code
	 * to return to on failure.
	 */
	private void requestIgnoreState(int option,boolean checked){		
		JSONObject data = null;
		JSONObject contentValue = null;
		try { 
			// The dialog's callback does nothing; IgnoreGroupRequest closes the dialog in onStart
			// and in onResponse.
			AppUtils.openDialog(activity, null, new EmptyActionCallback(this));
			data = new JSONObject();
			data.put("user_id", settingManager.userId);
			data.put("group_id", groupInfo.optInt("group_id"));
			contentValue = new JSONObject();
			contentValue.put("DATA", data);
			if (checked) {
				contentValue.put("URL", "/chat/ignoreGroup");
			} else {
				contentValue.put("URL", "/chat/unIgnoreGroup");
			}
			ActionRequest request = new IgnoreGroupRequest(this, 6, contentValue,
					option,checked);
			ActionManager.getInstance().send(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
