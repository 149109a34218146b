/*
 * A panel page that shows a pull-to-refresh list under a title bar, and subclasses react to it by
 * overriding empty protected hooks. The constructor looks up the list container, registers a
 * refresh callback and an item click listener. Small package-private listener classes route
 * container and view events back to those hooks. The back and right title buttons are looked up
 * and wired lazily on first use, and load-more support is attached only once it is enabled. The
 * remaining public methods mostly delegate straight to the container.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.common.ui.OverScrollListViewContainer;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PanelPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.BottomLayoutId;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.LoadMoreListener;
import com.rallano.kk.lib.ui.OverScrollListView;

@BottomLayoutId(value = R.id.layout_bottom)
@LayoutId(value = R.layout.page_list_overscroll)
public class BottomOverScrollListPage extends PanelPage {

	@BindView(id = R.id.layout_bottom)
	private ViewGroup mBottomLayout;
	@BindView(id = android.R.id.title)
	private ViewGroup mTitleLayout;
	@BindView(id = R.id.tv_comm_title)
	private TextView mTextView;
	/**
	 * Package-private so BottomRefreshListener can reach the list view through it.
	 */
	OverScrollListViewContainer container;
	private TextView backButton;
	private TextView rightButton;
	/**
	 * Package-private so BottomLoadMoreListener can hand it to onLoadMore.
	 */
	OverScrollListView listView;
	private ListAdapter adapter;
	private LoadMoreListener loadMoreListener;

	public BottomOverScrollListPage(PageActivity context) {
		super(context);
		initContainer();
	}

	private void initContainer() {
		// A ClassCastException is thrown here if the layout's list_view_container is not an
		// OverScrollListViewContainer.
		container = (OverScrollListViewContainer) findView(R.id.list_view_container);
		container.setOnRefreshListener(new BottomRefreshListener(this));
		listView = container.getOverScrollListView();
		listView.setOnItemClickListener(new BottomItemClickListener(this));
	}

	public void setTitle(CharSequence charSequence) {
		mTextView.setText(charSequence);
	}

	public void setTitle(int resId) {
		mTextView.setText(resId);
	}

	public void setBackVisible(boolean visible) {
		initBackButton();
		backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void initBackButton() {
		// The lookup and listener wiring happen once; later calls only change visibility.
		if (backButton == null) {
			backButton = (TextView) mTitleLayout.findViewById(R.id.btn_comm_back);
			backButton.setOnClickListener(new BottomBackClickListener(this));
		}
	}

	public void setRightVisible(boolean visible) {
		initRightButton();
		rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void initRightButton() {
		// Same lazy pattern as the back button: the button is found and wired on the first
		// setRightVisible call.
		if (rightButton == null) {
			rightButton = (TextView) mTitleLayout.findViewById(R.id.btn_comm_right);
			rightButton.setOnClickListener(new BottomRightClickListener(this));
		}
	}

	/**
	 * rightButton is assigned only by initRightButton, so setRightVisible must have been called
	 * first. The button is returned so the caller can adjust it further.
	 */
	public TextView setRightText(CharSequence charSequence) {
		rightButton.setText(charSequence);
		return rightButton;
	}

	/**
	 * Each empty hook below is called from one of the listener classes in this package; subclasses
	 * override the ones they need.
	 */
	protected void onItemClick(ListView listView, View view, int position, long id) {
	}

	protected void onDataLoaded(OverScrollListView listView) {
	}

	protected void onRefresh(OverScrollListView listView) {
	}

	protected void onLoadMore(OverScrollListView listView) {
	}

	protected void onBackClick(View view) {
	}

	protected void onRightClick(View view) {
	}

	public void setListAdapter(ListAdapter adapter) {
		// Both assignments happen while holding the page's lock, so concurrent setListAdapter
		// calls cannot interleave between them.
		synchronized (this) {
			this.adapter = adapter;
			listView.setAdapter(adapter);
		}
	}

	public OverScrollListView getListView() {
		return listView;
	}

	public void showPullToRefreshHeader() {
		container.showPullToRefreshHeader();
	}

	public void showPullToLoadMoreFooter() {
		container.showPullToLoadMoreFooter();
	}

	public void refreshComplete() {
		container.refreshComplete();
	}

	public void setLoadMoreEnabled(boolean enabled) {
		// The load-more listener is created and registered at most once. Disabling leaves it
		// registered and only switches the container's refreshable flag.
		if (enabled && loadMoreListener == null) {
			loadMoreListener = new BottomLoadMoreListener(this);
			container.setOnLoadMoreListener(loadMoreListener);
		}
		container.setRefreshable(enabled);
	}

	public void startRefresh(Object data) {
		container.startRefresh(data);
	}

	public void showMessage(LoadState loadState, String msg) {
		container.showStateWithText(loadState, msg);
	}

}
