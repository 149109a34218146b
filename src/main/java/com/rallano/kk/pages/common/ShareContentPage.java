/*
 * Page where the user writes a message to go with shared content and sends it back through a
 * PageCallback. onShow fills the title, content text and logo from a JSONObject, and the send
 * button hands the trimmed text, or null when it is empty, to the callback. The soft keyboard is
 * hidden on send, on back and when the page hides.
 */
package com.rallano.kk.pages.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONObject;

@LayoutId(layout = R.layout.page_share_content)
public class ShareContentPage extends AnimatedPage implements View.OnClickListener {

	@BindView(id = R.id.iv_activity_logo)
	private ImageView mShareLogo;
	@BindView(id = R.id.et_activity_message)
	private EditText mEditText;
	private PageCallback listener;

	public ShareContentPage(PageActivity activity, PageCallback listener) {
		super(activity);
		this.listener = listener;
		initViews();
	}

	/**
	 * The title starts with a fixed text that onShow replaces when it receives data; the
	 * right-hand title button is hidden.
	 */
	private void initViews() {
		TextView tvTitle = (TextView) findView(R.id.tv_comm_title);
		tvTitle.setText("内容");

		findView(R.id.btn_comm_back).setOnClickListener(this);
		findView(R.id.btn_comm_right).setVisibility(View.GONE);
		findView(R.id.btn_activity_message_send).setOnClickListener(this);
	}

	@Override
	public void onShow(Object data) {
		// Without data the page keeps the fixed title and leaves the other views as the layout
		// defines them.
		if (data != null) {
			// The data must be a JSONObject; any other type throws ClassCastException here.
			JSONObject object = (JSONObject) data;
			TextView tvTitle = (TextView) findView(R.id.tv_comm_title);
			tvTitle.setText("分享");

			TextView tvActivityTitle = (TextView) findView(R.id.tv_activity_title);
			String title = object.optString("title");
			// optString returns an empty string for a missing key, so an absent title or content
			// hides its view.
			if (TextUtils.isEmpty(title)) {
				tvActivityTitle.setVisibility(View.GONE);
			} else {
				tvActivityTitle.setText(title);
			}

			TextView tvActivityContent = (TextView) findView(R.id.tv_activity_content);
			String content = object.optString("content");
			if (TextUtils.isEmpty(content)) {
				tvActivityContent.setVisibility(View.GONE);
			} else {
				tvActivityContent.setText(content);
			}

			String logoUrl = object.optString("logo_url");
			// optInt gives 0 when biz_type is absent, which falls into the default branches below.
			int bizType = object.optInt("biz_type");
			// With no logo URL, biz types 22 and 23 still show a logo using their own drawables,
			// and any other type hides the logo view.
			if (TextUtils.isEmpty(logoUrl)) {
				if (bizType == 22) {
					ImageCacheManager.getCache().displayImage(mShareLogo, logoUrl, R.drawable.logo_live_share);
				} else if (bizType == 23) {
					ImageCacheManager.getCache().displayImage(mShareLogo, logoUrl, R.drawable.logo_share_play_detail);
				} else {
					mShareLogo.setVisibility(View.GONE);
				}
			} else {
				// With a URL, type 22 pairs it with the live-share drawable and every other type
				// with the image viewer drawable.
				if (bizType == 22) {
					ImageCacheManager.getCache().displayImage(mShareLogo, logoUrl, R.drawable.logo_live_share);
				} else {
					ImageCacheManager.getCache().displayImage(mShareLogo, logoUrl, R.drawable.icon_imageviewer_normal);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		case R.id.btn_activity_message_send:
			// The keyboard is hidden before reporting, and this branch does not hide the page.
			hideKeyboard();
			if (listener != null) {
				String comment = mEditText.getText().toString().trim();
				if (comment.length() > 0) {
					listener.onResult(comment);
				} else {
					listener.onResult(null);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onBackPressed() {
		// When hideKeyboard reports true, back is consumed; otherwise the default handling runs.
		return hideKeyboard() ? true : super.onBackPressed();
	}

	private boolean hideKeyboard() {
		return InputVolumeUtil.hideKeyboard(mActivity, mEditText.getWindowToken());
	}

	@Override
	public void onHide() {
		InputVolumeUtil.hideKeyboard(mActivity, mEditText.getWindowToken());
	}
}
