/*
 * Action request for a follow. Starting it leaves the current page, and the response picks which
 * alert dialog to show and reports the outcome to the optional callback. Success shows a
 * confirmation dialog unless followType is 1. Failure shows err_msg or the default text. A missing
 * result skips every dialog and reports failure.
 */
package com.rallano.kk.utils;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.AlertDialogPage;

import org.json.JSONObject;

final class FollowRequest extends ActionRequest {
    final PageActivity activity;
    final ResultCallback2 callback;
    /**
     * A value of 1 suppresses the success dialog; any other value shows it.
     */
    final int followType;
    
    FollowRequest(int method, JSONObject params, PageActivity activity, 
            ResultCallback2 callback, int followType) {
        super(method, params);
        this.activity = activity;
        this.callback = callback;
        this.followType = followType;
    }
    
    @Override
    public void onStart() {
        this.activity.goBack();
    }

    @Override
    public void onResponse(JSONObject data) {
        JSONObject result = data.optJSONObject("result");
        
        if (result == null) {
            if (this.callback != null) {
                this.callback.onResult(null, 0, true);
            }
        } else {
            boolean success; // Whether the result is ok.
        	// A missing err_code reads as -1 and counts as failure.
        	if (result.optInt("err_code", -1) == 0) {
        		success = true;
        	} else {
        		success = false;
        	}
        	
        	if (success) {
        	    boolean showSuccessDialog = true;
                
        	    if (followType == 1) {
                    showSuccessDialog = false;
                }
        	    
        	    if (showSuccessDialog) {
        	        AlertDialogPage succDialog = new AlertDialogPage(activity);
        	        succDialog.setButtonText(activity.getResources().getString(R.string.confirm_attention));
        	        succDialog.showText(activity.getResources()
        	                .getString(R.string.following_successful));
        	    }
        	} else {
        	    AlertDialogPage errDialog = new AlertDialogPage(activity);
        	    errDialog.setButtonText(activity.getResources().getString(R.string.confirm_attention));
        	    errDialog.showText(result.optString("err_msg", 
        	            activity.getResources().getString(R.string.text_default)));
        	}
        	
            if (this.callback != null) {
                // The callback's third argument is the error flag, the inverse of success.
                this.callback.onResult(null, 0, success ? false : true);
            }
        }
    }
    
}
