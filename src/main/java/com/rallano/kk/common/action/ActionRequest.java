/*
 * Base for requests that ActionManager sends. It holds the action id, the JSON payload, a timeout,
 * and the sequence stamped at send time. Subclasses implement onResponse and may override the
 * hooks, which the manager's tasks call as onStart, one result hook, then onFinish.
 */
package com.rallano.kk.common.action;

import com.rallano.kk.utils.NetworkChecker;

import org.json.JSONObject;

public abstract class ActionRequest {
	private int actionId;//动作ID
	protected JSONObject data;//请求数据
	private int timeoutMillis;//超时时间
	private long startTime;//发起请求时的时间
	private int status;//标识action请求是否已经被发送
	
	public ActionRequest(int actionId,JSONObject data){
		// The default timeout is 5 * 60 * 1000 = 300000 ms.
		this(actionId, data, 5 * 60 * 1000);
	}
	@Deprecated
	public ActionRequest(int actionId,JSONObject data, int timeoutMillis) {
		super();
		this.actionId = actionId;
		this.data = data;
		this.timeoutMillis = timeoutMillis;
	}

	public boolean isTimedOut(){
		// A timeout of 0 or less disables expiry. startTime comes from setStatus, which dispatch
		// calls before the request enters the timeout scan.
		return timeoutMillis > 0 && System.currentTimeMillis() - startTime > timeoutMillis;
	}
	
	public void setStatus(int status) {
		this.status = status;
		// Setting the status also stamps the send time, so isTimedOut measures from the moment of
		// dispatch.
		startTime = System.currentTimeMillis();
	}

	public void onStart() {
		
	}
	
	public void onFinish(){
		
	}
	
	public abstract void onResponse(JSONObject data);
	public void onSuccess(){
		NetworkChecker.checkFailureThreshold();
	}
	
	public void onError(int error, String debugMsg){
        switch(error){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Codes 1 to 6 count toward the NetworkChecker failure threshold; ActionManager
                // uses code 1 when the network is unavailable.
                NetworkChecker.checkFailureThreshold();
                break;
        }
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}
	
	/**
	 * 获取动作(ActionId)的标识
	 */
	public int getActionId(){
		return actionId;
	}
	
	public int getStatus() {
		return status;
	}
}
