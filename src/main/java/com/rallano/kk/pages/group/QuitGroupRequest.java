/*
 * Server call that quits or dissolves a group. onStart calls goBack on the activity as soon as the
 * request starts. When err_code is 0, it marks the group JSON as not joined and sets the user's
 * privilege for the group to 3. It then refreshes the group list, posts the quit event and, when
 * dissolve is set, the dissolve event, and pops pages through backToChatPage. Any other err_code
 * shows err_msg or the default text, and a null result does nothing.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.remote.GroupActions;

import org.json.JSONException;
import org.json.JSONObject;

class QuitGroupRequest extends ActionRequest {

  
	final GroupQuitPage page ;
	final PageActivity activity;
	final JSONObject groupInfo;
	final boolean dissolve;
	 



	QuitGroupRequest(GroupQuitPage page, int type, JSONObject contentValue, PageActivity activity, JSONObject groupInfo,
			boolean dissolve) {
		super(type, contentValue);
		this.page = page ;
		this.activity = activity ;
		this.groupInfo = groupInfo ;
		this.dissolve = dissolve ;
	}

	@Override
	public void onStart() {
		activity.goBack();
	}

	@Override
	public void onResponse(JSONObject json) {		
		JSONObject result  = json.optJSONObject("result");
		if(result!=null){			
			int errorCode = result.optInt("err_code",-1);
			if(errorCode==0){
				try {
					// If put fails, the privilege update is skipped, but the events and navigation
					// below still run.
					groupInfo.put("joined", 0);
					GongHuiApplication.getInstance().getCurrentUser().setGroupPrivilege(groupInfo.optInt("group_id"), 3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				EventBus.getInstance().post(EventType.CHAT_GROUP_GAME_DETAIL_REFRESH, null);
				GroupActions.loadGroupList(true);
				EventBus.getInstance().post(EventType.QUIT_GROUP, groupInfo.optInt("group_id"));
				if(dissolve){
					EventBus.getInstance().post(EventType.DISSOLVE_GROUP, groupInfo.optInt("group_id"));
				}
				page.backToChatPage(activity);
			}else{
				String errorMsg = result.optString("err_msg",activity.getResources().getString(R.string.text_default));
				Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
			}			
		}			
	}
}
