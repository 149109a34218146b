/*
 * Obtains runtime storage and audio permissions and then the user's screen-capture consent,
 * reporting the outcome on the event bus with the caller's id. onCreate reads the callId extra and
 * calls requestRecordPermissions. If the permissions are already held, it launches the system
 * capture prompt; otherwise EasyPermissions asks, and the answer comes back through
 * onRequestPermissionsResult to the callbacks. A granted capture hands a MediaProjection to
 * SRecorderEngine and posts success, while a denial or a failed launch posts failure.
 */
package com.rallano.kk.pages.video.biz.easypermissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.event.EventBus;
import com.rallano.srecorder.SRecorderEngine;
import com.rallano.srecorder.log.Logger2;

import java.util.List;

@TargetApi(21)
public class RecorderPermissionRequire extends FragmentActivity implements EasyPermissions.PermissionCallbacks{
	
	private MediaProjectionManager mediaProjectionManager;
	private MediaProjection mediaProjection = null;
	/**
	 * Sent with every success or failure event so the listener can match the result to its
	 * request; -1 when the launching intent lacks the extra.
	 */
	private int callId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != this.getIntent()) {
			this.callId = this.getIntent().getIntExtra("callId", -1);
		}

		mediaProjectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		requestRecordPermissions();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
         // Every activity result is taken as the answer to the capture prompt; a result other than
         // RESULT_OK gives null here.
         mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);  
         if(mediaProjection == null) {  
        	 // A declined capture prompt ends the activity without posting any event.
        	 finish();
         }else{
        	 SRecorderEngine.getInstance().setMediaProjection(mediaProjection);
        	 EventBus.getInstance().post(EventType.MESSAGE_VIDEO_RECORD_GET_PERMISSIONS_SUCCESS, this.callId);  
        	 finish();
         }  
    }  
	
	/**
	 * The code 124 matches the one passed to requestPermissions below.
	 */
	@PermissionRequestCode(124)
	private void requestRecordPermissions() {
		String[] perms = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO
		};
		if (EasyPermissions.hasPermissions(this, perms)) {
			try {
				Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
				// Request code 1; the user's answer arrives in onActivityResult.
				startActivityForResult(captureIntent, 1);
			}catch (Exception e) {
				// Any exception while creating or launching the capture intent is reported as a
				// failure, and the activity closes.
				EventBus.getInstance().post(EventType.MESSAGE_VIDEO_RECORD_GET_PERMISSIONS_FAILED, this.callId);  
				finish();
				e.printStackTrace();
			}
		} else {
			// The string is the rationale shown to the user before the system permission dialog.
			EasyPermissions.requestPermissions(this, "示例应用需要访问本地存储和录音权限", 124, perms);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Logger2.log("onPermissionsDenied:" + requestCode + ":" + perms.size());
		EventBus.getInstance().post(EventType.MESSAGE_VIDEO_RECORD_GET_PERMISSIONS_FAILED, this.callId);  
		finish();
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		Logger2.log("onPermissionsDenied:" + requestCode + ":" + perms.size());
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarding to EasyPermissions is what produces the onPermissionsGranted and
		// onPermissionsDenied callbacks.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
	
}
