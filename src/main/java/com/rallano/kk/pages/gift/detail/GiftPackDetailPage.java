package com.rallano.kk.pages.gift.detail;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.gift.status.GiftStatus;

/**
 * Base of the gift detail pages: a title bar with back and share, a header with the gift logo,
 * name, exchange time and content line, the code row with its copy button, the action button, the
 * manage and describe rows, and the detail HTML. Subclasses fill the views and handle the clicks.
 */
@LayoutId(R.layout.page_gift_pack_detail)
public abstract class GiftPackDetailPage extends AnimatedPage {

	@BindView(id = R.id.btn_comm_back)
	private TextView mBtnBack;

	@BindView(id = R.id.tv_comm_title)
	private TextView mTvTitle;

	@BindView(id = R.id.btn_comm_right)
	private TextView mBtnShare;

	@BindView(id = R.id.layout_gift_header)
	private View mHeader;

	@BindView(id = R.id.iv_gift_logo)
	private ImageView mIvLogo;

	@BindView(id = R.id.tv_gift_name)
	private TextView mTvName;

	@BindView(id = R.id.tv_exchange_time)
	private TextView mTvExchangeTime;

	@BindView(id = R.id.tv_content)
	private TextView mTvContent;

	@BindView(id = R.id.tv_describe)
	private TextView mTvDescribe;

	@BindView(id = R.id.layout_code_item)
	private View mCodeItem;

	/** Read by CopyCodeClickListener, which copies the code shown here. */
	@BindView(id = R.id.tv_code_value)
	TextView mTVCodeValue;

	@BindView(id = R.id.btn_copy_code)
	private View mBtnCopy;

	@BindView(id = R.id.btn_gift_action)
	private Button mBtnAction;

	@BindView(id = R.id.btn_manage_gift_pack)
	private View mBtnManage;

	@BindView(id = R.id.wv_gift_detail)
	private WebView mWebView;

	public GiftPackDetailPage(PageActivity activity) {
		super(activity);
		mBtnBack.setOnClickListener(new RetryClickListener(this));
		mBtnShare.setOnClickListener(new ShareClickListener(this));
		mBtnAction.setOnClickListener(new ReceiveClickListener(this));
		mBtnManage.setOnClickListener(new OpenDetailClickListener(this));
		mBtnCopy.setOnClickListener(new CopyCodeClickListener(this));
		mWebView.setWebViewClient(new DetailWebViewClient(this));
		mWebView.setOnLongClickListener(new LongClickConsumer(this));
		// Nothing but the title bar shows until a subclass binds a loaded gift.
		mHeader.setVisibility(View.GONE);
		mCodeItem.setVisibility(View.GONE);
		mBtnManage.setVisibility(View.GONE);
		mTvDescribe.setVisibility(View.GONE);
	}

	/**
	 * Data shown with the page reaches subclasses through onArgsSet.
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		onArgsSet(data);
	}

	public void onArgsSet(Object data) {
	}

	public void setTitle(CharSequence title) {
		mTvTitle.setText(title);
	}

	public void showBack(boolean show) {
		mBtnBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void showHeader(boolean show) {
		mHeader.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setName(String name) {
		mTvName.setText(name);
	}

	public void loadAvatar(String url) {
		if (!TextUtils.isEmpty(url)) {
			ImageCacheManager.getCache().displayImage(mIvLogo, url);
		}
	}

	public void loadHtml(String html) {
		mWebView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}

	public void setExchangeTime(CharSequence text) {
		mTvExchangeTime.setText(text);
	}

	public void setContent(CharSequence text) {
		mTvContent.setText(text);
	}

	public void showCodeItem(boolean show) {
		mCodeItem.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setCodeValue(String code) {
		mTVCodeValue.setText(code);
	}

	/**
	 * Shows where the gift comes from; a click shows the whole text in a popup. Empty text hides
	 * the row.
	 */
	public void setDescribe(String text) {
		mTvDescribe.setText(text);
		mTvDescribe.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		mTvDescribe.setOnClickListener(new TextClickListener(this, text));
	}

	public void showPopup(View anchor, CharSequence text) {
		TextView view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xCC333333);
		view.setPadding(20, 20, 20, 20);
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(anchor);
	}

	/**
	 * The action button shows the status label and is enabled only when the status allows acting.
	 */
	public void bindAction(GiftStatus status) {
		mBtnAction.setText(status.getLabel());
		mBtnAction.setEnabled(status.isActionable());
	}

	public void showManageGiftPack(boolean show) {
		mBtnManage.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showPage(Class<? extends AnimatedPage> pageClass, boolean animated, Object data) {
		activity.showPage(pageClass, animated, data);
	}

	protected void onBackClick(View v) {
		hideAnimated(true);
	}

	protected void onRightClick(View v) {
	}

	protected void onCodeItemClick(View v) {
	}

	protected void onDescribeClick(View v) {
	}
}
