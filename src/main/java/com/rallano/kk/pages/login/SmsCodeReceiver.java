/*
 * Receives incoming SMS broadcasts for VerifyCodePage. From messages carrying a fixed bracketed
 * tag, it copies the digits after a full-width colon into the code field and toasts them.
 */
package com.rallano.kk.pages.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsCodeReceiver extends BroadcastReceiver {
	final VerifyCodePage page;
	SmsCodeReceiver(VerifyCodePage page){
		this.page=page;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();        //接收参数       
        if(bundle != null)
        {        	
        	// The colon is the full-width one; group 1 captures the digit run after it, so a body
        	// ending "：4821" yields 4821.
        	Pattern p_vc = Pattern.compile("："+"([0-9]+)");
        	
	        Object[] myOBJpdus = (Object[])bundle.get("pdus");
	        if(myOBJpdus == null ) return;
	        for(int i=0; i < myOBJpdus.length; i++)  
	        {  
	            // Each PDU is decoded and checked alone, so a tag and code split across two parts
	            // do not match, and a later match overwrites an earlier one.
	            SmsMessage sms = SmsMessage.createFromPdu((byte[])myOBJpdus[i]);  // 封装短信参数        
	   	        if(sms != null)
	   	        {
	   	        	String smsBody = sms.getMessageBody();
	   	        	if(smsBody != null && smsBody.indexOf("【KK语音】")!=-1)
	   	        	{
	   	        		Matcher m_vc = p_vc.matcher(smsBody);
	   	        		// Only the first match in a body is used; the cursor then goes after the
	   	        		// code, at index 4 for 4821.
	   	        		if(m_vc.find())
	   	        		{     	   			
		   	        		String vc = m_vc.group(1);
		   	        		Toast.makeText(context, "已收到验证码: "+vc, Toast.LENGTH_LONG).show();
		   	        		this.page.mEtVeriCode.setText(vc);
		   	        		this.page.mEtVeriCode.setSelection(vc.length());
	   	        		}
	   	        	}
	   	        }
	        }
        }   
	}
}
