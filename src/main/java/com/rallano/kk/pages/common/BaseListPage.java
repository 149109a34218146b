/*
 * Base for list pages laid out from page_list: it binds the title, prompt and bottom views, finds
 * the list view once in the constructor and forwards item clicks to onItemClick. The back and
 * right title buttons are looked up and given their listeners lazily on first use, so a page that
 * never touches them never looks them up. Subclasses override onItemClick, onBackClick and
 * onRightClick; back hides the page with animation by default.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

@LayoutId(value = R.layout.page_list)
public abstract class BaseListPage extends AnimatedPage {
	@BindView(id = android.R.id.title)
	private ViewGroup mTitleLayout;

	@BindView(id = R.id.tv_comm_title)
	private TextView mTitleTextView;

	@BindView(id = R.id.layout_bottom)
	private FrameLayout mBottomLayout;

	@BindView(id = R.id.tv_prompt)
	private TextView mPromptTextView;
	@BindView(id = R.id.iv_prompt_icon)
	private ImageView mPromptImageView;
	@BindView(id = R.id.linelayout_prompt)
	private LinearLayout mPromptLayout;

	private TextView backButton;
	private TextView rightButton;
	private ListView listView;
	private ListAdapter adapter;

	public BaseListPage(PageActivity page) {
		super(page);
		// createListView runs from this constructor, before a subclass's own field initialisers,
		// so an override must not rely on them.
		this.initListView();
	}

	private void initListView() {
		this.listView = this.createListView();
		this.listView.setOnItemClickListener(new ItemClickForwarder(this));
	}

	public void setPromptVisible(boolean visible) {
		// A hidden prompt takes no space.
		this.mPromptLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void showPrompt(int resId, CharSequence content) {
		this.mPromptImageView.setImageResource(resId);
		// A null content keeps whatever text the prompt already shows; the icon is replaced every
		// time.
		if (content != null) {
			this.mPromptTextView.setText(content);
		}
	}

	public void setTitle(CharSequence s) {
		this.mTitleTextView.setText(s);
	}

	public void showBackButton(boolean visible) {
		this.ensureBackButton();
		this.backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void ensureBackButton() {
		// The null check makes the lookup and listener setup happen once, however often
		// showBackButton or its callers run.
		if (this.backButton == null) {
			this.backButton = (TextView) this.mTitleLayout.findViewById(R.id.btn_comm_back);
			this.backButton.setOnClickListener(new BackClickListener(this));
		}
	}

	public void showRightButton(boolean visible) {
		this.ensureRightButton();
		this.rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void ensureRightButton() {
		if (this.rightButton == null) {
			this.rightButton = (TextView) this.mTitleLayout.findViewById(R.id.btn_comm_right);
			this.rightButton.setOnClickListener(new RightClickListener(this));
		}
	}

	public void setRightButtonText(CharSequence s) {
		this.ensureRightButton();
		this.rightButton.setText(s);
	}

	protected void onItemClick(ListView list, View view, int pos, long id) {
	}

	protected void onBackClick(View v) {
		this.hideAnimated(true);
	}

	protected void onRightClick(View v) {
	}

	synchronized public void setAdapter(ListAdapter adapter) {
		// Kept so that getAdapter returns exactly the adapter passed last.
		this.adapter = adapter;
		this.listView.setAdapter(adapter);
	}

	public void setSelection(int index) {
		this.listView.setSelection(index);
	}

	ListView createListView() {
		return (ListView)this.findView(android.R.id.list);
	}

	public ListView getListView() {
		return this.listView;
	}

	public ListAdapter getAdapter() {
		return this.adapter;
	}
}
