/*
 * Shows the personal settings screen and sends each row tap to a sub-page, a dialog or an action.
 * Friend permission and booking notification way start from the current user's values and fall
 * back to 2 when the stored value is 0. Sub-pages report a new choice back through onMessage,
 * which sends an update request only when the value has changed; on success the task writes the
 * value into both the user and this page. The low-record check box is backed by a
 * shared-preferences flag, and switching it off asks for confirmation first. Logout goes through a
 * dialog that asks the user to set a password first when none is stored.
 */
package com.rallano.kk.pages.personal;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.AboutPage;
import com.rallano.kk.pages.common.FloatWindowSettingPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.guild.PrivilegeVerificationPage;
import com.rallano.kk.pages.login.ChooseLoginPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置界面
 * 
 */
@LayoutId(value = R.layout.page_personal_setting)
public class PersonalSettingPage extends AnimatedPage implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	@BindView(id=R.id.tv_comm_title)
	private TextView mCommTitle;
	@BindView(id=R.id.btn_comm_back,listener=View.OnClickListener.class)
	private TextView mCommBack;
	@BindView(id=R.id.btn_comm_right,listener=View.OnClickListener.class)
	private TextView mCommRight;
	@BindView(id=R.id.layout_person_help_item,listener=View.OnClickListener.class)
	private View mLayoutHelp;
	@BindView(id=R.id.layout_person_identity_authentication,listener=View.OnClickListener.class)
	private View mPersonIdentityAuthentication;
	@BindView(id=R.id.tv_person_identity_authentication_select)
	private TextView mTvPersonIdentityAuthenticationSelect;
	@BindView(id=R.id.layout_use_low_record, listener = View.OnClickListener.class)
    private View mLayoutUseLowRecord;
	
	/**
	 * Kept in step with user.friendPermission by UpdateFriendPermissionTask, and compared in
	 * onMessage so an unchanged choice sends no request.
	 */
	int friendPermission = 2;

	/**
	 * Same fallback and update rules as friendPermission, but written by UpdateBookNotifyWayTask.
	 */
	int bookNotifyWay = 2;

	/**
	 * Read when the page is built and must be non-null, since the constructor reads it at once;
	 * the update tasks write into this same object.
	 */
	UserInfo user = GongHuiApplication.getInstance().getCurrentUser();

	/**
	 * Found in initView, and also set back on by LowRecordModeListener when the user cancels
	 * switching off.
	 */
	CheckBox lowRecordCheckBox;

	public PersonalSettingPage(PageActivity activity) {
		super(activity);
		// A stored 0 keeps the default of 2; any other stored value replaces it.
		if (user.friendPermission != 0) {
			friendPermission = user.friendPermission;
		}
		if (user.bookNotifyWay != 0) {
			bookNotifyWay = user.bookNotifyWay;
		}
		// Runs after the defaults are settled, so the permission text shows the user's value.
		initView();
	}

	private void initView() {
		mCommTitle.setText("个人设置");
		mCommRight.setVisibility(View.GONE);
		// Each of these rows is routed to onClick below.
		findView(R.id.layout_person_recvmsg_enable_item).setOnClickListener(this);
		findView(R.id.layout_person_book_notify_way).setOnClickListener(this);
		findView(R.id.layout_person_password_setting).setOnClickListener(this);
		findView(R.id.layout_person_about_item).setOnClickListener(this);
		findView(R.id.layout_person_float_item).setOnClickListener(this);
		findView(R.id.btn_logout).setOnClickListener(this);
		findView(R.id.btn_check_for_upgrade).setOnClickListener(this);
		
		lowRecordCheckBox = (CheckBox) mLayoutUseLowRecord.findViewById(R.id.iv_checkbox_use_low_record);
        // With no saved value, the mode counts as on.
        boolean useLowRecord = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean("pref_key_use_low_record_mode", true);
        // The state is set before the listener is attached, so this first setChecked neither saves
        // the flag nor opens the confirmation dialog.
        lowRecordCheckBox.setChecked(useLowRecord);
        lowRecordCheckBox.setOnCheckedChangeListener(this);
        updatePermissionText(friendPermission);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; an id with no case is ignored.
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.layout_person_float_item:{
			new FloatWindowSettingPage(activity).showWithData(null, true);
			break;
		}
		case R.id.layout_person_recvmsg_enable_item:{
			new RecvMsgNotifyPage(activity).showWithData(null, true);
			break;
		}
		case R.id.layout_person_book_notify_way:{
			// The current value is passed in; the chosen value comes back through onMessage.
			activity.showPage(BookNotifyWayPage.class, true, bookNotifyWay);
			break;
		}
		case R.id.layout_person_password_setting:{
			// A null password hash means no password has been set, so the set page opens instead
			// of the modify page.
			if (user.passwordMD5 == null) {
				new PasswordSetPage(activity).hideRightButton().showWithData(null, true);
			} else {
				new PasswordModifyPage(activity).showWithData(null, true);
			}
			break;
		}
		case R.id.layout_person_identity_authentication:
			// The current value is passed in; an Integer that comes back through onMessage is
			// taken as the new permission.
			activity.showPage(PrivilegeVerificationPage.class, true,friendPermission);
			break;
		case R.id.layout_use_low_record:
            // Flipping the box here goes through onCheckedChanged exactly like a tap on the box
            // itself.
            lowRecordCheckBox.setChecked(!lowRecordCheckBox.isChecked());
            break;
		case R.id.layout_person_help_item:
			// The help catalog opens in the web page, with the use_cache flag set.
			Bundle bundle = new Bundle();
			bundle.putString("url", AppUtils.buildUrl(activity, "web/help.getCatalog"));
			bundle.putBoolean("use_cache", true);
			new WebBrowserPage(activity).showWithData(bundle, true);
			break;
		case R.id.layout_person_about_item:
			new AboutPage(activity).showWithData(null, true);
			break;
		case R.id.btn_check_for_upgrade:
			AppUtils.checkUpgrade(activity, true);
			break;
		case R.id.btn_logout:
			// Here an empty hash also counts as no password, so the user is asked to set one
			// before logging out.
			if (user.passwordMD5 == null || user.passwordMD5.isEmpty()) {
				new QuestionAlertDialog(activity, new PasswordSetupListener(this))
					.showWithButtons("为保障你的数据安全，请在退出登录前设置登录密码?", "设置密码", "取消");
			} else {
				new QuestionAlertDialog(activity, new LogoutConfirmListener(this))
					.showWithButtons("确定退出登录?", "确定", "取消");
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the low-record box is handled; any other button that reports here is ignored.
        if(lowRecordCheckBox == buttonView){
            onLowRecordToggled(isChecked);
        }
    }
	
	private void onLowRecordToggled(boolean isChecked) {
        // Turning the mode on saves at once; turning it off only asks, and LowRecordModeListener
        // then saves or reverts depending on the answer.
        if(isChecked){
            saveLowRecordMode(true);
        }else{
            new QuestionAlertDialog(activity, new LowRecordModeListener(this))
                .showWithButtons("关闭后会提高你的流量，建议仅在录音质量较差或者无法录音时修改，确定修改?", "确定", "取消");
        }
        
    }

    /**
     * commit writes synchronously, so the flag is stored by the time this returns.
     */
    void saveLowRecordMode(boolean useLowMode){
        PreferenceManager
            .getDefaultSharedPreferences(activity).edit()
            .putBoolean("pref_key_use_low_record_mode", useLowMode)
            .commit();
    }

	/**
	 * Runs the application's logout first, then pops pages using this page's depth and shows the
	 * login chooser with the old user; a failure in these page changes is only printed.
	 */
	final void logout() {
        GongHuiApplication.onLogout(true);
        try {
            activity.getPageManager().popPages(activity.getPageDepth(), true, true);
            new ChooseLoginPage(activity).showWithData(user, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openPasswordSetting() {
        if (user.passwordMD5 == null) {
            new PasswordSetPage(activity).hideRightButton().showWithData(null, true);
        } else {
            new PasswordModifyPage(activity).showWithData(null, true);
        }
    }

    @Override
    public void onMessage(Object returnVal) {
    	// An Integer is taken as a new friend permission and a Bundle as a new booking
    	// notification way; the shown text changes only after the server accepts the value.
    	if(returnVal!=null&&returnVal instanceof Integer){
    		int permission = (Integer)returnVal;
    		if(friendPermission != permission){
    			updateFriendPermission(permission);
    		}
    	}
    	
    	if(returnVal != null && returnVal instanceof Bundle) {
			int way = ((Bundle)returnVal).getInt(" BookNotifyWay");
			if (bookNotifyWay != way) {
				updateBookNotifyWay(way);
			}
		}
    	
        super.onMessage(returnVal);
    }
    
    /**
     * Maps 1, 2 and 3 to their strings; any other value shows the same text as 2.
     */
    void updatePermissionText(int permission){
        if(permission==1){
            mTvPersonIdentityAuthenticationSelect.setText(activity.getResources().getString(R.string.privilege_permit_all));
        }else if(permission==2){
            mTvPersonIdentityAuthenticationSelect.setText(activity.getResources().getString(R.string.privilege_need_verification));
        }else if(permission==3){
            mTvPersonIdentityAuthenticationSelect.setText(activity.getResources().getString(R.string.privilege_permit_none));
        }else{
            mTvPersonIdentityAuthenticationSelect.setText(activity.getResources().getString(R.string.privilege_need_verification));
        }
        
    }
    
    // 更新好友身份验证要求选择(网络访问)
    private void updateFriendPermission(final int friendPermission) {
        try {
            // The request carries the user id and the new value under DATA and the endpoint under
            // URL; the wait dialog opened below is closed by the task's onStart.
            JSONObject dataObject = new JSONObject();
            dataObject.put("user_id", user.userId);
            dataObject.put("friend_permission", friendPermission);

            JSONObject reqObject = new JSONObject();
            reqObject.put("DATA", dataObject);
            reqObject.put("URL", "/user/update");
            AppUtils.openDialog(activity, "请稍候...");

            // The task keeps the requested value so it can apply it only when the server returns
            // err_code 0.
            ActionRequest task = new UpdateFriendPermissionTask(this, 6, reqObject, friendPermission);
            ActionManager.getInstance().send(task);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the same request shape as updateFriendPermission, with book_notify_way in place of
     * friend_permission, and hands it to UpdateBookNotifyWayTask.
     */
    private void updateBookNotifyWay(final int way){
    	try {
    		JSONObject dataObject = new JSONObject();
			dataObject.put("user_id", user.userId);
			dataObject.put("book_notify_way", way);
			
			JSONObject reqObject = new JSONObject();
            reqObject.put("DATA", dataObject);
            reqObject.put("URL", "/user/update");
            AppUtils.openDialog(activity, "请稍候...");

            ActionRequest task = new UpdateBookNotifyWayTask(this, 6, reqObject, way);
            ActionManager.getInstance().send(task);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    @Override
    public void onShow(Object data) {
        super.onShow(data);
    }

}
