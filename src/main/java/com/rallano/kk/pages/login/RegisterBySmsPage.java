/*
 * Registers an account by having the user text a server-issued code from this phone. onShow
 * registers the sent and delivered SMS receivers, takes a phone number from page data and requests
 * the code through CacheManager. showRegisterCode displays the code and destination, or opens a
 * dialog that closes the page when either is missing. The send button leads through a confirm
 * dialog to sendSms and the countdown. submitRegister polls registration with device details, and
 * a result carrying user_info goes through fetchPersonInfo to RegisterRequest, whose success path
 * calls fetchUserInfo.
 */
package com.rallano.kk.pages.login;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.pages.common.LoadingPage;
import com.rallano.kk.pages.common.MessageAlertBuilder;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.RichTextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 通过短信注册
 * 
 */
@com.rallano.kk.lib.page.annotation.PageLayout(value = R.layout.page_register_other_way)
public class RegisterBySmsPage extends TitleBarPage implements View.OnClickListener {

    @BindView(id = R.id.btn_send_message, listener = View.OnClickListener.class)
    private Button mBTNSendMessage;

    @BindView(id = R.id.tv_send_message)
    private TextView mTVSendMessage;

    // 发短信结果的回调
    private BroadcastReceiver sentReceiver = new SentSmsReceiver(this);
    private BroadcastReceiver deliveredReceiver = new DeliveredSmsReceiver(this);
    
    /**
     * Set together with isp by showRegisterCode; SendSmsConfirmCallback sends nothing while either
     * is empty.
     */
    String registerCode;
    
    /**
     * The number the code is texted to: sendSms passes it as the destination address.
     */
    String isp;
    /**
     * Taken from String page data in onShow. null is sent as "" by requestRegisterCode and
     * submitRegister, and RegisterRequest saves it with the login info.
     */
    String phone;
    /**
     * Created by submitRegister only while null, so repeated polls reuse one loading page.
     * RegisterResponseCallback clears it once user_info arrives.
     */
    LoadingPage progressDialog;
    
    /**
     * At most one timer runs: startCountDown cancels the old one before replacing it.
     */
    private RegisterCountdownTimer countDownTimer = null;

    public RegisterBySmsPage(PageActivity activity) {
        super(activity);

        initTitleBar();

    }

    private void initTitleBar() {
        this.setTitle("发送短信注册");
        this.setRightVisibility(View.GONE);
    }

    @Override
    public void onShow(Object data) {
        super.onShow(data);

        // 注册短信广播接收器，用于监听短信发送结果
        activity.registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));
        activity.registerReceiver(deliveredReceiver, new IntentFilter("DELIVERED_SMS_ACTION"));

        // Null or non-String data leaves any phone from an earlier show in place.
        if (null != data && data instanceof String) {
            this.phone = (String) data;
        }

        requestRegisterCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销发送/送达短信的广播接收器
        activity.unregisterReceiver(sentReceiver);
        activity.unregisterReceiver(deliveredReceiver);

        this.cancelCountDown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发送短信
            case R.id.btn_send_message:
                showSendConfirm();

                break;

            default:
                break;
        }
    }

    private void showSendConfirm() {
        MessageAlertBuilder builder = new MessageAlertBuilder(activity);
        builder.setTitle("提示").setAlertText("您确定发送短信吗？").setCancelVisible(true).setCancelText("取消").setConfirmVisible(true).setConfirmText("发送短信").bindCancel()
                .setConfirmListener(new SendSmsConfirmCallback(this)).build().show();
    }

    /**
     * Both pending intents use request code 0 and flags 0, and their distinct actions keep them
     * apart; each fires the matching receiver registered in onShow. The same pair is reused for
     * every part, so a split code triggers one sent broadcast per part.
     */
    void sendSms(String isp, String registerCode) {
        SmsManager smsManager = SmsManager.getDefault();
        
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(activity, 0, sentIntent, 0);
        Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
        PendingIntent deliverPendingIntent = PendingIntent.getBroadcast(activity, 0, deliverIntent, 0);

        if (registerCode.length() > 70) {
            // 超过70字符分段发送
            List<String> contents = smsManager.divideMessage(registerCode);
            // Each part goes out as its own text to the same isp number with the same pending
            // intents.
            for (String coutent : contents) {
                smsManager.sendTextMessage(isp, null, coutent, sentPendingIntent, deliverPendingIntent);
            }
        } else {
            smsManager.sendTextMessage(isp, null, registerCode, sentPendingIntent, deliverPendingIntent);
        }
    }
    
    
    /**
     * Device details are gathered best-effort: a JSONException prints its trace and the fields put
     * so far are still sent. The loading page is created only while none exists, so later calls
     * poll again without a second dialog, and the poll result goes to RegisterResponseCallback.
     */
    final void submitRegister() {

        // 完成注册
        String mobileNo = this.phone;
        if (mobileNo == null) {
            mobileNo = "";
        }

        JSONObject phoneConfig = new JSONObject();
        try {
            phoneConfig.put("imei", DeviceInfo.getImei(activity)); // 手机设备号
            phoneConfig.put("imsi", DeviceInfo.getImsi(activity)); // Sim 卡识别号
            phoneConfig.put("mac", DeviceInfo.getMacAddress(activity)); // Mac 地址
            phoneConfig.put("android_ver", Build.VERSION.RELEASE);
            phoneConfig.put("serial", Build.SERIAL);
            phoneConfig.put("model", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String parama = phoneConfig.toString();

        if (progressDialog == null) {
            progressDialog = new LoadingPage(activity);
            progressDialog.showLoading("", new CloseProgressCallback(this));
            progressDialog.show();
        } 

        CacheManager.getInstance().pollRegister(mobileNo, parama, new RegisterResponseCallback(this), true);
    }

    
    /**
     * Expects a "user_info" object, which RegisterResponseCallback checks for before calling. That
     * object rides along in RegisterRequest so its user_id is at hand when the response returns.
     */
    void fetchPersonInfo(final JSONObject userInfo) {
        JSONObject userInfoObj = userInfo.optJSONObject("user_info");
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("user_id", userInfoObj.optInt("user_id"));
            JSONObject requestObj = new JSONObject();
            requestObj.put("DATA", dataObj);
            requestObj.put("URL", "/user/getPersonInfo");
            RegisterRequest getPersonInfoRequest = new RegisterRequest(this, 6, requestObj, userInfoObj);
            ActionManager.getInstance().send(getPersonInfoRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Fetches game package info for the new user; RecommendPushStarter receives the result along
     * with the user id.
     */
    void fetchUserInfo(int userId) {
        CacheManager.getInstance().fetchGamePackageInfo(userId, new RecommendPushStarter(this, userId), false);
    }
    
    /**
     * Opens a dialog tied to RegisterDoneListener before the fetch. It then sends the phone
     * number, device identifiers, version name and URL-encoded model, and RegisterRequestCallback
     * handles the answer.
     */
    private void requestRegisterCode() {
        String mobileNo = this.phone;
        if (mobileNo == null) {
            mobileNo = "";
        }

        String imei = DeviceInfo.getImei(activity); // 手机唯一码
        String imsi = DeviceInfo.getImsi(activity); // Sim卡唯一识别码
        String versionCode = CommonUtils.getVersionName(activity); // 版本号
        String mobileType = CommonUtils.urlEncode(Build.MODEL); // 硬件
        String mac = DeviceInfo.getMacAddress(activity); // Mac地址

        AppUtils.openDialog(activity, null, new RegisterDoneListener(this));
        CacheManager.getInstance().fetchRegisterCode(mobileNo, imei, imsi, "android", versionCode, mobileType, mac,
                new RegisterRequestCallback(this), true);
    }

    /**
     * Used when the server returns no usable isp or code; confirming through ShowCodeCallback
     * closes this page.
     */
    final void showSimDialog() {
        ShowCodeCallback confirmListener = new ShowCodeCallback(this);
        AppUtils.openConfirmDialog(activity, null, confirmListener);
    }

    /**
     * A null response does nothing. Both fields are stored before the emptiness check, so an
     * incomplete response also replaces earlier values and SendSmsConfirmCallback then declines to
     * send. With both set, each label is followed by its value in a second colour; with either
     * empty the SIM dialog opens instead.
     */
    void showRegisterCode(JSONObject jsonResponse) {
        if (jsonResponse != null) {
            this.isp = jsonResponse.optString("isp");
            this.registerCode = jsonResponse.optString("register_code"); // 服务器返回的注册码

            if (!TextUtils.isEmpty(isp) && !TextUtils.isEmpty(registerCode)) {
                RichTextBuilder builder = new RichTextBuilder(activity);
                builder.setColorResource(R.color.color_00).append("本机编辑短信内容:\n");
                builder.setColorResource(R.color.color_b7).append(registerCode + "\n\n");
                builder.setColorResource(R.color.color_00).append("发送到:\n");
                builder.setColorResource(R.color.color_b7).append(isp);
                mTVSendMessage.setText(builder.getSpannable());
            } else {
                showSimDialog();
            }
        }
    }

    @Override
    protected void onBackClick() {
        AppUtils.getSecureDir(activity);
        hideAnimated(true);
    }

     final void startCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Passes 120000 (3*40*1000) and 20000 (4*5*1000) to the timer.
        countDownTimer = new RegisterCountdownTimer(this, 3 * 40 * 1000, 4 * 5 * 1000);
        countDownTimer.start();
    }

    
     /**
      * Does nothing when no timer exists, and keeps the cancelled one, so a later startCountDown
      * cancels it again before replacing it.
      */
     final void cancelCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
