package com.rallano.kk.pages.login;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class RegisterRequestCallback implements ResultCallback2 {

    final RegisterBySmsPage page;

    RegisterRequestCallback(RegisterBySmsPage page){
        this.page = page;
    }

    @Override
    public void onResult(Object data, int userCancel, boolean defaultCancel) {
        handleResult((JSONObject)data, userCancel, defaultCancel);
    }

    /**
     * The progress dialog is closed first; then a false flag shows the register code from the
     * result and a true flag shows the SIM dialog.
     */
    public void handleResult(JSONObject esult, int errorCode, boolean count) {
        AppUtils.closeDialog(page.mActivity);
        if(!count)
            page.showRegisterCode(esult);
        else
            page.showSimDialog();
    }

}
