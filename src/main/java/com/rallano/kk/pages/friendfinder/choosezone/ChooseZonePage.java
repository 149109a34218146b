/*
 * Lets the user pick a game zone: each show reads a game id and name from a Pair, loads that
 * game's zone groups through CacheManager, and loads a group's zones when the group is clicked.
 * GroupLoadCallback and ZoneLoadCallback deliver the results back into the page, which fills its
 * groups list and refreshes the adapter. Groups are added first with empty item lists and later
 * replaced at the same index once their zones arrive. Choosing a zone hides the page and hands a
 * SortKey to the listener given to setSelectionListener. The loading, retry and empty dialogs
 * route back into the page through small callback classes.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.chat.ChatPage;
import com.rallano.kk.pages.common.DualCallback;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.pages.friendfinder.model.Group;
import com.rallano.kk.pages.friendfinder.model.GroupItems;
import com.rallano.kk.pages.friendfinder.model.Item;
import com.rallano.kk.pages.friendfinder.model.SortKey;
import com.rallano.kk.pages.friendfinder.zone.ZoneChooserAdapter;
import com.rallano.kk.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择区服页面
 */
@LayoutId(R.layout.page_friend_finder_choose_zone)
public class ChooseZonePage extends AnimatedPage implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Game id taken from the shown Pair; it is passed as the game id to both CacheManager fetches
	 * and copied into SortKey.index.
	 */
	private int groupId;
	private String groupName;
	/**
	 * Receives the chosen SortKey; if it is null, choosing a zone only hides the page.
	 */
	private PageCallback selectionListener;
	
	/**
	 * One GroupItems per zone group, in the order the response listed them, so a list index is
	 * also the group's position in the list view.
	 */
	private List groups = null;
	private ZoneChooserAdapter adapter = null;
	
	@BindView(id = R.id.elv_container)
	private ExpandableListView mListView;

	@BindView(id = R.id.tv_comm_title)
	private TextView mCommTitle;

	@BindView(id = R.id.pb_comm_right)
	ProgressBar mPbCommRight;
	
	@BindView(id = R.id.btn_comm_back, onClick = View.OnClickListener.class)
	private TextView mCommBack;

	public ChooseZonePage(PageActivity pageActivity) {
		super(pageActivity);

		// 页面初始化逻辑写在这里
		initTitle();
	}

	/**
	 * 设置区服选择页面的回调
	 * 
	 * @param listener
	 */
	public void setSelectionListener(PageCallback listener) {
		this.selectionListener = listener;
	}

	private void initTitle() {
		mCommTitle.setText("选择区服");
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);

		// Without a Pair, the previous groupId and groupName stay (0 and null on first show); a
		// Pair whose parts are not Integer and String throws ClassCastException.
		if (data != null && data instanceof Pair) {
			Pair pair = (Pair) data;
			this.groupId = (Integer) pair.first;
			this.groupName = (String) pair.second;
		}

		addFeedbackFooter();
		initList();
	}

	private void addFeedbackFooter() {
		// 底部反馈布局
		mListView.setFooterDividersEnabled(false);
		View footerView = View.inflate(activity, R.layout.choose_zone_listpage, null);
		TextView feedbackView = (TextView) footerView.findViewById(R.id.tv_feedback);
		FrameLayout frame = new FrameLayout(activity);
		frame.addView(footerView);
		mListView.addFooterView(frame);
		feedbackView.setOnClickListener(this);
	}
	
	private void initList() {
		// A fresh list on every show, so groups from an earlier show are dropped before the
		// reload.
		groups = new ArrayList();
		adapter = new ZoneChooserAdapter(activity, groups);
		setAdapter(adapter);

		mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		mListView.setOnChildClickListener(this);
		mListView.setOnGroupClickListener(this);
		
		loadGroups();
	}
	
	final void loadGroups() {
		int gameId = groupId;
		// If the loading dialog's callback fires, RefreshCallback hides the whole page.
		SimpleCallback cb = new RefreshCallback(this);
		AppUtils.openDialog(activity, null, cb);
		
		CacheManager.getInstance().fetchGameZoneGroups(gameId, new GroupLoadCallback(this), false);
	}
	
	private void loadZones(int groupIndex, Group group) {
		int gameId = groupId;
		// Shadows the field: here groupId is the zone group's own id, while gameId holds the
		// field's value.
		int groupId = group.getId();
		// ZoneLoadCallback sets it back to GONE.
		mPbCommRight.setVisibility(View.VISIBLE);
		
		CacheManager.getInstance().fetchGameZoneList(gameId, groupId, new ZoneLoadCallback(this, groupIndex, group), false);
	}
	
	void addGroups(JSONArray ary) {
		if (groups != null && ary != null && ary.length() > 0) {
			for (int i = 0; i < ary.length(); ++i) {
				JSONObject item = ary.optJSONObject(i);
				// Each group starts with an empty item list as a placeholder until setZones
				// replaces it.
				groups.add(new GroupItems(new Group(item.optInt("group_id"), item.optString("group_name")), new ArrayList()));
			}
			
			expandOnlyGroup(ary);
		}
	}
	
	private void expandOnlyGroup(JSONArray ary) {
		// With exactly one group, its zones are fetched and it is expanded at once, so no tap is
		// needed; with two or more nothing happens here.
		if (ary.length() == 1) {
			JSONObject item = ary.optJSONObject(0);
			loadZones(0, new Group(item.optInt("group_id"), item.optString("group_name")));
			
			mListView.expandGroup(0);
		}
	}
	
	void setZones(int groupIndex, Group group, JSONArray ary) {
		if (groups != null && ary != null && ary.length() > 0) {
			List list = new ArrayList();
			for (int i = 0; i < ary.length(); ++i) {
				JSONObject item = ary.optJSONObject(i);
				list.add(new Item(item.optInt("zone_id"), item.optString("zone_name")));
			}
			
			// Replaces the placeholder at the same index; groupIndex must be below groups.size()
			// or List.set throws. A null or empty array leaves the old entry as it was.
			groups.set(groupIndex, new GroupItems(group, list));
		}
	}

	final void showRetryDialog() {

		// Only when this page is on top, so a late response does not open a dialog over another
		// page.
		if (activity.getPageManager().getTopPage() == this) {
			DualCallback cb = new RetryCallback(this);
			AppUtils.openDialogWithListener(activity, null, cb);
		}
	}

	final void showEmptyDialog() {

		// Opens only when nothing was loaded; GroupLoadCallback calls this after adding groups
		// too, and a non-empty list skips the dialog.
		if (groups != null && groups.isEmpty() && activity.getPageManager().getTopPage() == this) {
			SimpleCallback cb = new EmptyRefreshCallback(this);
			AppUtils.openConfirmDialog(activity, null, cb);
		}
	}
	
	public void setAdapter(ZoneChooserAdapter adapter) {
		// Swapping the field and binding the list view happen as one step under the page's lock.
		synchronized (this) {
			this.adapter = adapter;
            mListView.setAdapter(adapter);
		}
	}

	private ZoneChooserAdapter getAdapter() {
		return adapter;
	}

	public void refreshAdapter() {
		ZoneChooserAdapter adapter = getAdapter();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		Item item = adapter.getChildItem(groupPosition, childPosition);

		// Example: for Pair (12, "A") and zone 7 named "z", the key gets index 12, key "A", order
		// 7 and label "z".
		SortKey sortKey = new SortKey();
		sortKey.index = groupId;
		sortKey.key = groupName;
		sortKey.order = item.getId();
		sortKey.label = item.getName();
				
		// The page starts hiding before the listener runs.
		hideAnimated(true);

		if (selectionListener != null) {
			selectionListener.onResult(sortKey);
		}

		// True marks the click as handled.
		return true;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Zones are fetched on every group click, whether it collapses or expands; returning false
		// lets the list view still toggle the group.
		loadZones(groupPosition, getAdapter().getGroupItem(groupPosition));
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comm_back:
			AppUtils.closeDialog(activity);
			hideAnimated(true);
			break;
		case R.id.tv_feedback:
			// Opens the assistant chat page on top of this one.
			new ChatPage(activity, KeyPair.of(2, SenderRole.ASSISTANT.getCode()), SenderRole.ASSISTANT.getLabel(), "").showWithData(null, true);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean animateShow(AnimatedPage newPage, AnimatedPage currentPage, boolean popup) {
		// Only for FriendFinderResultPage: keeps the new page still, slides the current one in,
		// and returns true so the superclass animation is skipped.
		if (newPage != null && newPage instanceof FriendFinderResultPage) {
			newPage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
			currentPage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in));
			return true;
		} else {
			return super.animateShow(newPage, currentPage, popup);
		}
	}

	@Override
	public boolean animateHide(AnimatedPage oldPage, AnimatedPage currentPage, boolean popup) {
		// Mirror of animateShow for FriendFinderResultPage: the old page slides out while the
		// result page stays still.
		if (currentPage != null && currentPage instanceof FriendFinderResultPage) {
			oldPage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
			currentPage.getView().startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_immobility));
			return true;
		} else {
			return super.animateHide(oldPage, currentPage, popup);
		}
	}
	
	@Override
	public int getAnimationDuration() {

		return 350;
	}

}
