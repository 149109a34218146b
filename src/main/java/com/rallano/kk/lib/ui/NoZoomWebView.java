/*
 * WebView subclass that hides the built-in zoom buttons but keeps zoom, the wide viewport and
 * overview mode enabled. Touch dispatch swallows ACTION_CANCEL events unless requestCancel was
 * called just before. Touches whose pointer id is 0 pass through a GestureDetector first. If
 * touchHandled is set, that event is consumed and the flag is cleared instead of reaching the
 * WebView.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebSettings;

import com.rallano.kk.common.webapp.AppWebView;

import java.util.concurrent.atomic.AtomicBoolean;

public class NoZoomWebView extends AppWebView {
	
	private GestureDetector gestureDetector;
	
	/**
	 * One-shot flag: when it is set, the next first-pointer event in onTouchEvent is consumed
	 * rather than handed to the WebView.
	 */
	AtomicBoolean touchHandled = new AtomicBoolean(false);
	
	private boolean cancelRequested = false;
	
	
  public NoZoomWebView(Context context) {
	  super(context);

	  initSettings(context);
	}

	public NoZoomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initSettings(context);
	}

	public NoZoomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initSettings(context);
	}

	private void initSettings(Context context) {
		WebSettings settings = this.getSettings();
		settings.setBuiltInZoomControls(false);// 不显示缩放按钮
		settings.setSupportZoom(true);// 支持缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		gestureDetector = new GestureDetector(context, new WebViewGestureListener(this));
	}
	
	 public void requestCancel() {
		 cancelRequested = true;
	 }
	  
	 
	 
	 @Override
	 public boolean dispatchTouchEvent(MotionEvent ev) {
	   
		 // 只对下一次事件生效
		 boolean cancel = cancelRequested;
		 // The flag is cleared before the null check, so a request covers only the very next
		 // dispatched event of any type. For example, requestCancel followed by ACTION_MOVE uses
		 // the flag up, and a later ACTION_CANCEL is swallowed again.
		 cancelRequested = false;
		 
		 if (ev == null) {
			 return false;
		 }
		 
		 // Without a pending request, a cancel is reported as handled and never reaches the
		 // WebView.
		 if (!cancel && ev.getAction() == MotionEvent.ACTION_CANCEL ) {
			 return true;
		 }
		 
		 return super.dispatchTouchEvent(ev);
	 }
	
	
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  boolean handled = true;
		  

		  // The pointer index is taken from the action bits and its id is compared with 0. Events
		  // for other pointers skip both the detector and the WebView, yet still return true.
		  if (event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == 0) {
			  gestureDetector.onTouchEvent(event);
			  
			  if (touchHandled.get()) {
				  touchHandled.set(false);
			  } else {
				  handled = super.onTouchEvent(event);   
			  }
			  
		  }
	      
	      return handled;   
	  }   
	
  
}
