/*
 * Lazily created singleton that wraps a security SDK for asynchronous start-up and for byte
 * encryption and decryption. initialize stores the context in a static field, registers a finish
 * listener and starts the SDK asynchronously. The listener sets mInitialized on success and
 * forwards the outcome to the optional InitCallback. encrypt and decrypt read that stored context
 * and use one shared key name, so they depend on initialize having run first. Both return null
 * when the manager, the component or the result is missing.
 */
package com.rallano.kk.lib.security.wsg;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.rallano.kk.lib.callback.InitCallback;
import com.rallano.kk.lib.log.Logger;

public class WsgController {
	
	/**
	 * Both encrypt and decrypt pass this same key name, so the two must stay in step.
	 */
	private static String wsgKey = "aes128key";
	
	private static WsgController sInstance;
	
	/**
	 * Only initialize sets this, and encrypt and decrypt read it.
	 */
	public static Context mContext = null;
	
	/**
	 * Only the success callback sets this; nothing in this class resets it.
	 */
	public static boolean mInitialized = false;
	
	public static WsgController getInstance(){
		if(sInstance==null){
			synchronized(WsgController.class){
				if(sInstance==null){
					sInstance = new WsgController();
				}
			}
		}
		return sInstance;
	}
	
	//异步初始化WSG
	public void initialize(Context context,final InitCallback callback) {
		
		Logger.debug("initialize async");
		
		mContext = context;
		
		 final IInitializeComponent initializer = SecurityGuardManager.getInitializer();  
	        
	     
	     // The listener is registered before the async start so that it is in place when the SDK
	     // reports the outcome.
	     initializer.registerInitFinishListener(new OnInitFinishListener() {
	     
	        @Override
	        public void onSuccess() {
	        	Logger.debug( "WsgController initialize onSuccess");
	        	mInitialized = true;
	            // The super call records the result in resultBoolean and wakes any thread waiting
	            // on this listener object.
	            super.onSuccess();
	            
	            if(callback != null){
	            	callback.onSuccess(null);
	            }
	        }
	     
	        @Override
	        public void onError() {
	        	Logger.error("WsgController" + " initialize onError");
	            super.onError();
	            
	            if(callback != null){
	            	// Failure reaches the caller as code -1 with a fixed message; success passes
	            	// null as its data.
	            	callback.onFailure(-1,"WsgController initialize onError");
	            }
	        }
	     
	    });   
	     
	     
	    initializer.initializeAsync(mContext);  
        
	}

	
	
	/**
	 * 加密
	 */
	public byte[] encrypt(byte[] data){
		
		// Any null along the way falls through to return null, so callers must check the result
		// before using it.
		SecurityGuardManager mSecurityGuardManager = SecurityGuardManager.getInstance(mContext);
		if(mSecurityGuardManager!=null){
			IStaticDataEncryptComponent mStaticDataEncryptComp = mSecurityGuardManager.getStaticDataEncryptComp();
			
			if(mStaticDataEncryptComp!=null){
				byte[] result = mStaticDataEncryptComp.staticBinarySafeEncrypt(16, wsgKey, data);
				if(result!=null){
					return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * 解密
	 */
	public byte[] decrypt(byte[] data){
		
		SecurityGuardManager mSecurityGuardManager = SecurityGuardManager.getInstance(mContext);
		if(mSecurityGuardManager!=null){
			IStaticDataEncryptComponent mStaticDataEncryptComp = mSecurityGuardManager.getStaticDataEncryptComp();
			
			if(mStaticDataEncryptComp!=null){
				byte[] result = mStaticDataEncryptComp.staticBinarySafeDecrypt(16, wsgKey, data);
				if(result!=null){
					return result;
				}
			}
		}
		
		return null;
	}
	
	
	
	
	/**
	 * The base listener stores the outcome in resultBoolean and notifies waiters on its own
	 * monitor; the anonymous subclass in initialize keeps this by calling super first.
	 */
	static class OnInitFinishListener implements IInitializeComponent.IInitFinishListener {
		
	    //接口执行成功的回调
	    @Override   
	    public void onSuccess() {   
	    	resultBoolean = true;

			// 发消息 ,notify() 方法
			sendnotify();
	    }   
	   
	    //接口执行失败的回调
	    @Override   
	    public void onError() {   
	    	resultBoolean = false;

			// 发消息 ,notify() 方法
			sendnotify();
	    }   
	    
	    
	    
	    public Boolean resultBoolean = false;
		

		private void sendnotify() {
			// notifyAll must run while holding this object's monitor, otherwise it throws
			// IllegalMonitorStateException.
			synchronized (this) {
				try {
					notifyAll();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	    
	}   
	
	
	
	
}
