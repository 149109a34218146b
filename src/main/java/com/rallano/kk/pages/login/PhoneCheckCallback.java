/*
 * Request that asks whether a phone number is registered, for PhoneNoPage. A zero err_code hands
 * the status to CheckResultListener, and any other code shows a toast with that code.
 */
package com.rallano.kk.pages.login;

import android.widget.Toast;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

class PhoneCheckCallback extends ActionRequest {
	final CheckResultListener listener;
	final PhoneNoPage parent;
	PhoneCheckCallback(PhoneNoPage page,int actionId,JSONObject params,CheckResultListener listener){
		super(actionId,params);
		this.parent=page;
		this.listener=listener;
		}
	
	@Override
	public void onStart() {
		// Pops the top page at start without checking its type, unlike the login and register
		// callbacks.
		this.parent.activity.goBack();
	}
	
	@Override
	public void onResponse(JSONObject response) {
		JSONObject result=response.optJSONObject("result");
		// A missing err_code reads as -1 and lands in the failure toast.
		int errCode=result.optInt("err_code",-1);
		if(errCode==0)
		{		
				this.listener.onResult(response.optInt("status")==1);
		}else
		{
			Toast.makeText(this.parent.activity, "检查手机号码失败,请重试.错误码:"+errCode, Toast.LENGTH_SHORT).show();
		}
	}
}
