/*
 * In-app browser page that builds a fresh WebView on each onShow, loads a URL taken from a Bundle,
 * and offers back, forward, stop, refresh and share controls. PageWebViewClient and
 * PageChromeClient report events as messages to uiHandler, which runs on the main looper and calls
 * back into showLoading, hideLoading, updateButtons, showWarning and showNoNetwork. URLs of types
 * 2 and 3 are held behind a warning view until approved, and load failures replace the WebView
 * with a tap-to-reload error view. onDetach destroys the WebView and sets it to null, so most
 * methods check it first.
 */
package com.rallano.kk.pages.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.common.webapp.AppWebView;
import com.rallano.kk.common.webapp.CookieSessionManager;
import com.rallano.kk.common.webapp.FileChooserHandler;
import com.rallano.kk.common.webapp.UrlTypeChecker;
import com.rallano.kk.lib.clipboard.WebViewHelper;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;

import java.io.File;

@LayoutId(layout = R.layout.page_web_browser)
public class WebBrowserPage extends AnimatedPage implements View.OnClickListener {

	@BindView(id = R.id.btn_comm_back, clickListener = View.OnClickListener.class)
	private TextView mCommBack;
	/**
	 * Package visible so PageMessageHandler can write received titles into it.
	 */
	@BindView(id = R.id.tv_comm_title)
	TextView mCommTitle;
	@BindView(id = R.id.btn_share, clickListener = View.OnClickListener.class)
	private TextView mShareButton;
	@BindView(id = R.id.progress)
	private ProgressBar mProgressBar;
	@BindView(id = R.id.webview_wrapper)
	private FrameLayout mWebViewWrapper;

	@BindView(id = R.id.btn_backward, clickListener = View.OnClickListener.class)
	private ImageButton mPreviousButton;
	@BindView(id = R.id.btn_forward, clickListener = View.OnClickListener.class)
	private ImageButton mForwardButton;
	@BindView(id = R.id.btn_stop, clickListener = View.OnClickListener.class)
	private ImageButton mStopButton;
	@BindView(id = R.id.btn_refresh, clickListener = View.OnClickListener.class)
	private ImageButton mRefreshButton;

	/**
	 * Created in onShow and set to null in onDetach; the helper classes read it directly.
	 */
	WebView webView;
	/**
	 * Optional client that receives forwarded page events and may claim key events and URL loads
	 * first.
	 */
	WebViewClient externalClient = null;
	/**
	 * Built on the first network error and reused afterwards.
	 */
	View errorView;

	/**
	 * Taken from the show Bundle; while non-null it blocks received titles and is used as the
	 * share title.
	 */
	String customTitle;
	private View warningView;
	/**
	 * URL waiting for approval in the warning view; hideWarning clears it.
	 */
	String pendingUrl;
	/**
	 * When false, changes in loading state no longer touch the share button.
	 */
	private boolean shareVisible = true;
	/**
	 * Written by PageMessageHandler and read by updateButtons to choose between the stop and
	 * refresh buttons.
	 */
	boolean loading = false;
	/**
	 * Set by showWarning and not cleared in this class; once true, PageWebViewClient loads later
	 * links without checking their type.
	 */
	boolean warningShown = false;

	/**
	 * Bound to the main looper so queued messages update views on the main thread.
	 */
	Handler uiHandler = new PageMessageHandler(this, Looper.getMainLooper());
	UrlTypeChecker urlChecker = new UrlTypeChecker();

	public WebBrowserPage(PageActivity activity) {
		super(activity);
	}

	public void setExternalClient(WebViewClient client) {
		this.externalClient = client;
	}

	private void addWebView() {
		WebView webView = createWebView();
		// Index 0 puts the WebView beneath the wrapper's other children, such as the error view
		// added later.
		this.mWebViewWrapper.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.webView = webView;
	}

	@SuppressWarnings("unused")
	private WebView createWebView() {
		AppWebView webView = new AppWebView(mActivity);
		webView.setPageContext(mActivity);
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setSupportZoom(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// These clients route page events back to this page through uiHandler.
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new PageChromeClient(this));

		webView.setDownloadEnable(true);
		webView.setLocalFileChooser(new FileChooserHandler(mActivity));
		return webView;
	}

	void loadUrl(String url) {
		if (webView != null) {
			// Unlike openUrl, this loads without a warning check; type 3 URLs load with JavaScript
			// off.
			setJsEnabled(urlChecker.getUrlType(url) != 3);
			webView.loadUrl(url);
		}
	}

	private void openUrl(String url) {
		if (this.webView != null) {
			int urlType = urlChecker.getUrlType(url);
			if (urlType == 2 || urlType == 3) {
				// Ask the user before loading this URL
				this.pendingUrl = url;
				showWarning(url);
			} else {
				// Types 2 and 3 took the branch above, so here JavaScript is always switched on.
				setJsEnabled(urlType != 3);
				this.webView.loadUrl(url);
			}
		}
	}

	private void setJsEnabled(boolean jsEnabled) {
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			// Settings are touched only when the state actually changes.
			if (settings.getJavaScriptEnabled() != jsEnabled) {
				if (jsEnabled) {
					settings.setJavaScriptEnabled(true);
					// Enabling JavaScript also removes the interface registered under this name
					// from the WebView.
					WebViewHelper.removeJsInterface(webView, "searchBoxJavaBridge_");
				} else {
					settings.setJavaScriptEnabled(false);
				}
			}
		}
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// The WebView must exist before the Bundle is read, since the cache mode and openUrl use
		// it; it is added even when the data is invalid.
		addWebView();
		if (data != null && data instanceof Bundle) {
			Bundle bundle = (Bundle) data;
			customTitle = bundle.getString("custom_title");
			// Missing keys default to using the cache and to showing both the controls and the
			// share button.
			boolean useCache = bundle.getBoolean("use_cache", true);
			setControlsVisible(bundle.getBoolean("show_controls", true));
			setShareVisible(bundle.getBoolean("show_share", true));
			webView.getSettings().setCacheMode(useCache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);

			// Session cookies are synced once, then kept in sync until the page pauses, stops or
			// detaches.
			openUrl(bundle.getString("url"));
			CookieSessionManager.getInstance(mActivity).syncSessionCookies();
			CookieSessionManager.getInstance(mActivity).startCookieSync();
		} else {
			// Anything other than a Bundle shows an error toast and closes the page.
			Toast.makeText(mActivity, "打开浏览器失败", Toast.LENGTH_SHORT).show();
			this.hideDelayed(true);
		}
	}

	@Override
	public void onMessage(Object data) {
		super.onMessage(data);
		CookieSessionManager.getInstance(mActivity).startCookieSync();
	}

	@Override
	public void onStop() {
		super.onStop();
		CookieSessionManager.getInstance(mActivity).stopCookieSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSessionManager.getInstance(mActivity).startCookieSync();
	}

	@Override
	public void onPause() {
		super.onPause();
		CookieSessionManager.getInstance(mActivity).stopCookieSync();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Removes the WebView and any error view from the wrapper before the WebView is destroyed.
		mWebViewWrapper.removeAllViews();
		if (webView != null) {
			webView.setOnLongClickListener(null);
			webView.destroy();
			// Nulling the field makes the later null checks in this class and its helpers skip
			// their work.
			webView = null;
		} else {
			Logger.warn("The WebView is already destoried, did you trigger onHidden repeatedly?");
		}
		CookieSessionManager.getInstance(mActivity).stopCookieSync();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_refresh:
			if (webView != null) {
				webView.reload();
				uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
			}
			break;
		case R.id.btn_approve:
			// pendingUrl is loaded before hideWarning runs, because hideWarning clears it.
			if (webView != null && pendingUrl != null) {
				loadUrl(pendingUrl);
				hideWarning();
			}
			break;
		case R.id.btn_share:
			share();
			break;
		case R.id.btn_backward:
			// While the warning is shown, the back button dismisses it instead of navigating.
			if (warningView != null && warningView.getVisibility() == View.VISIBLE) {
				hideWarning();
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
				uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
			}
			break;
		case R.id.btn_forward:
			if (webView != null && webView.canGoForward()) {
				webView.goForward();
				uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
			}
			break;
		case R.id.btn_stop:
			if (webView != null) {
				webView.stopLoading();
				uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
			}
			break;
		}
	}

	private void share() {
		if (webView != null && webView.getUrl() != null) {
			// The snapshot runs through TaskRunner.execute, and ShareSnapshotRunnable hides the
			// progress bar afterwards.
			showLoading();
			TaskRunner.execute(new SnapshotTask(this));
		}
	}

	/**
	 * Captures the WebView's visible area, scales it down to BitmapUtils.maxSize and saves it as a
	 * JPEG, returning the file path, or null when any step fails.
	 */
	final String takeSnapshot() {
		String result = null;
		if (webView == null) {
			Logger.warn("Cannot take snapshot after WebView is destoried!");
		} else {
			Bitmap bmp = BitmapUtils.makeSnapshot(webView, new Rect(0, 0, webView.getWidth(), webView.getHeight()));
			if (bmp != null) {
				Bitmap resized = BitmapUtils.scaleDown(bmp, BitmapUtils.maxSize);
				// scaleDown may return the same bitmap, so the original is recycled only when a
				// new one was made.
				if (resized != bmp) {
					bmp.recycle();
				}
				if (resized != null) {
					File file = BitmapUtils.createImageFile(mActivity);
					if (BitmapUtils.saveJpeg(resized, file)) {
						result = file.getAbsolutePath();
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean onBackPressed() {
		boolean backHandled = true;
		// The warning is dismissed this way only when a page is already loaded; if the very first
		// URL was held back, back falls through to history or the default handling.
		if (warningView != null && warningView.getVisibility() == View.VISIBLE && webView != null && webView.getUrl() != null) {
			// Dismiss the warning and stay on the current page
			hideWarning();
		} else if (webView != null && webView.canGoBack()) {
			// Back to other browsed pages
			webView.goBack();
			uiHandler.sendEmptyMessage(PageMessageHandler.MSG_UPDATE_BUTTONS);
		} else {
			// With no history left, the default page handling decides.
			backHandled = super.onBackPressed();
		}
		return backHandled;
	}

	final void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
		// During loading the share button is made invisible, keeping its space, and hideLoading
		// restores it.
		if (shareVisible) {
			mShareButton.setVisibility(View.INVISIBLE);
		}
	}

	final void hideLoading() {
		mProgressBar.setVisibility(View.INVISIBLE);
		if (shareVisible) {
			mShareButton.setVisibility(View.VISIBLE);
		}
	}

	final void updateButtons() {
		if (webView != null) {
			// Three states: warning shown, error shown, or normal browsing. Under the warning,
			// back stays enabled only when a page is loaded.
			if (warningView != null && warningView.getVisibility() == View.VISIBLE) {
				mPreviousButton.setEnabled(webView.getUrl() != null);
				mForwardButton.setEnabled(false);
				mRefreshButton.setVisibility(View.GONE);
				mStopButton.setVisibility(View.GONE);
				if (shareVisible) {
					mShareButton.setVisibility(View.GONE);
				}
			} else if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
				mPreviousButton.setEnabled(false);
				mForwardButton.setEnabled(false);
				mRefreshButton.setVisibility(View.GONE);
				mStopButton.setVisibility(View.GONE);
				if (shareVisible) {
					mShareButton.setVisibility(View.GONE);
				}
			} else {
				mPreviousButton.setEnabled(webView.canGoBack());
				mForwardButton.setEnabled(webView.canGoForward());
				// While loading, stop shows and refresh hides; after MSG_LOADING_FINISHED, loading
				// is false, so refresh appears and stop disappears.
				mRefreshButton.setVisibility(loading ? View.GONE : View.VISIBLE);
				mStopButton.setVisibility(loading ? View.VISIBLE : View.GONE);
			}
		}
	}

	public void setControlsVisible(boolean visible) {
		View bottomBar = findView(R.id.btn_container);
		bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setShareVisible(boolean visible) {
		shareVisible = visible;
		if (visible) {
			// If a load is in progress the button stays hidden until hideLoading shows it.
			if (mProgressBar.getVisibility() != View.VISIBLE) {
				mShareButton.setVisibility(View.VISIBLE);
			}
		} else {
			mShareButton.setVisibility(View.INVISIBLE);
		}
	}

	public void showWarning(String url) {
		if (warningView == null) {
			// The stub is inflated once; after that the same view is shown and hidden.
			warningView = ((ViewStub) findView(R.id.warning)).inflate();
			warningView.findViewById(R.id.btn_approve).setOnClickListener(this);
		}
		warningView.setVisibility(View.VISIBLE);
		((TextView) warningView.findViewById(R.id.tv_url)).setText(url);
		// Loading is hidden and the buttons are updated so the toolbar matches the warning state.
		hideLoading();
		updateButtons();

		warningShown = true;
	}

	public void hideWarning() {
		if (warningView != null) {
			warningView.setVisibility(View.GONE);
		}
		pendingUrl = null;
		updateButtons();
	}

	final void showNoNetwork() {
		// The error view is built once, centred in the wrapper, and tapping it reloads through
		// ReloadClickListener.
		if (errorView == null) {
			TextView error = new TextView(mActivity);
			Resources res = mActivity.getResources();
			Drawable icon = res.getDrawable(R.drawable.ic_nonet);
			icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
			error.setCompoundDrawablePadding(CommonUtils.dpToPx(mActivity, 12.0F));
			error.setCompoundDrawables(null, icon, null, null);
			error.setText(res.getString(R.string.err_nonet));
			error.setTextColor(res.getColor(R.color.color_aa));
			int textSize = mActivity.getResources().getDimensionPixelSize(R.dimen.text_size_14dp);
			error.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			error.setBackgroundColor(res.getColor(R.color.background));
			error.setGravity(Gravity.CENTER);
			error.setOnClickListener(new ReloadClickListener(this));

			mWebViewWrapper.addView(error, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			errorView = error;
		}
		// INVISIBLE hides the WebView but keeps its layout; ReloadClickListener makes it visible
		// again.
		webView.setVisibility(View.INVISIBLE);
		errorView.setVisibility(View.VISIBLE);
	}
}
