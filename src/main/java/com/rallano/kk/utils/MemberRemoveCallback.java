/*
 * Holds the arguments of a pending member removal. When the user confirms, it shows a loading page
 * and sends the removal with the blacklist choice taken from the checkbox; cancelling does
 * nothing.
 */
package com.rallano.kk.utils;

import android.widget.CheckBox;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.ConfirmCancelListener;

final class MemberRemoveCallback implements ConfirmCancelListener {
   final CheckBox blackListCheckBox;
   final int gId;
   final int handleUserId;
   final int userId;
   final ActionRequest callback;
   final PageActivity activity;
   
   MemberRemoveCallback(PageActivity activity,
           final int userId,
           final int handleUserId,
           final int gId,
           final CheckBox blackListCheckBox,
           final ActionRequest callback){
       this.activity = activity;
       this.userId = userId;
       this.handleUserId = handleUserId;
       this.gId = gId;
       this.blackListCheckBox = blackListCheckBox;
       this.callback = callback;
   }

    @Override
    public void onConfirm() {
        // 显示loading框
        AppUtils.openPage(activity,
                "正在提交请求,请稍候...");
        // The box is read at confirm time, so the user's last choice decides whether the member is
        // blacklisted.
        boolean isBlack = blackListCheckBox.isChecked();
        // 调用踢人协议
        GroupMemberUtil.removeMember(
                userId, handleUserId, gId, isBlack, callback);
    }
    

    /**
     * Cancel sends no request and changes no state.
     */
    @Override
    public void onCancel() {
    }

}
