/*
 * Completes an invitation request and closes the progress dialog either way. On success it goes
 * back in the page stack, toasts success and finishes the creator activity. On error it stays open
 * and toasts the message.
 */
package com.rallano.kk.activities;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.ToastUtil;

class InviteResultCallback implements ErrorDataCallback<Void> {
  final ChatCreatorActivity creator;
  final PageActivity page;

  public InviteResultCallback(ChatCreatorActivity creator, PageActivity page) {
    this.creator = creator;
    this.page = page;
  }

  @Override
  public void onResult(Void response) {
    AppUtils.closeDialog(this.page);
    this.creator.getPageManager().goBack(true, true);
    ToastUtil.showToast(this.page, "邀请成功,等待对方回应.", Toast.LENGTH_SHORT);
    this.creator.finish();
  }

  @Override
  public void onError(int errCode, String errMsg) {
    AppUtils.closeDialog(this.page);
    String errorMessage = errMsg;
    // Error code 545 shows a fixed network-error text in place of the server message. Every other
    // code shows errMsg as given.
    if (errCode == 545)
      errorMessage = "网络错误";
    ToastUtil.showToast(this.page, errorMessage, Toast.LENGTH_SHORT);
  }
}
