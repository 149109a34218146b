/*
 * Fetches the first page of a group's members for GroupQuitPage and keeps the group id so a retry
 * asks for the same group.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberListRequest extends ActionRequest {
  
 	final GroupQuitPage page ;
	final int groupId;
	
	MemberListRequest(GroupQuitPage page, int type, JSONObject contentValue, int groupId) {
		super(type, contentValue);
		this.page = page ;
		this.groupId = groupId ;
	}

	@Override
	public void onStart() {
		// Closes the dialog opened by loadMembers, without calling super.onStart.
		AppUtils.closeDialog(page.activity);
	}

	@Override
	public void onResponse(JSONObject json) {					
		JSONArray members = null;
		int totalSize = 0;
		JSONObject result  = json.optJSONObject("result");
		if(result!=null){
			int errorCode = result.optInt("err_code",-1);
			if(errorCode==0){
				// The list and the total are read from the top level of the reply, not from
				// result.
				members = json.optJSONArray("list");
				totalSize = json.optInt("total_count");
				this.page.showMembers(totalSize,members);
			} else {
				// Falls back to text_default when err_msg is absent; a null result shows nothing
				// at all.
				String errorMsg = result.optString("err_msg", this.page.activity.getString(R.string.text_default));
				Toast.makeText(this.page.activity, errorMsg, Toast.LENGTH_SHORT).show();
			}			
		}		
	}

	@Override
	public void onSuccess() {
		// Both onSuccess and onError offer the retry dialog through the page before the base class
		// handling runs.
		this.page.reloadMembersIfTopPage(this.groupId);
		super.onSuccess();
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		this.page.reloadMembersIfTopPage(this.groupId);
		super.onError(errorCode, errorMsg);
	}
}
