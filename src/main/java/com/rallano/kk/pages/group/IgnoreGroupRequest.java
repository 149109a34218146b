/*
 * Server call that ignores or un-ignores a group for GroupMessageSettingPage; it holds the option
 * code that was active before the click. A reply with err_code 0 saves the new ignore flag on the
 * page. A missing result, a non-zero err_code, or a call to onSuccess or onError shows a failure
 * toast and calls applyOption with the stored code to put the checkboxes back.
 */
package com.rallano.kk.pages.group;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class IgnoreGroupRequest extends ActionRequest {
   
    final GroupMessageSettingPage page ;
 	final int option;
 	final boolean ignore;
	
	IgnoreGroupRequest(GroupMessageSettingPage page, int type, JSONObject contentValue, int option, boolean ignore) {
		super(type, contentValue);
		this.page = page ;
		this.option = option ;
		this.ignore = ignore ;
	}
	
	@Override
	public void onResponse(JSONObject json) {
		AppUtils.closeDialog(page.activity);
		JSONObject result  = json.optJSONObject("result");
		if(result == null){				
			//result 为空，toast 显示请重试
			Toast.makeText(page.activity, "设置群屏蔽失败,请重试.", Toast.LENGTH_SHORT).show();
			//回到之前的option
			this.page.applyOption(option);
		}else{						
			// A missing err_code defaults to -1, so it counts as a failure.
			int errorCode = result.optInt("err_code",-1);
			if(errorCode!=0){
				//err_code不等于0, toast显示服务端错误码，请重试
				Toast.makeText(page.activity, "设置群屏蔽失败,请重试."+"错误码:"+errorCode, Toast.LENGTH_SHORT).show();
				//回到之前的option
				this.page.applyOption(option);						
			}else {
				//设置成功，保存状态
				this.page.saveGroupMsgOption(ignore);
			} 
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Closes the dialog opened by requestIgnoreState.
		AppUtils.closeDialog(page.activity);
	}

	@Override
	public void onSuccess() {
		super.onSuccess();
		//回到之前的option，toast 显示请重试
		this.page.applyOption(option);
		Toast.makeText(page.activity, "设置群屏蔽失败,请重试.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int errorCode, String errorMsg) {			
		super.onError(errorCode, errorMsg);
		//回到之前的option，toast显示请重试
		this.page.applyOption(option);
		Toast.makeText(page.activity, "设置群屏蔽失败,请重试.", Toast.LENGTH_SHORT).show();		
	}
}
