/*
 * Lists the current user's groups so the user can pick one as a conversation target. Every onShow
 * builds a fresh list, binds a new adapter to it, and starts a cache fetch. GroupsLoadCallback
 * then fills that same list. A SelectionCallback passed to onShow receives the tapped group's JSON
 * object.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;
import android.widget.ListView;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.common.BaseListPage;
import com.rallano.kk.pages.personal.GroupListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupSelectPage extends BaseListPage
{
	/**
	 * Holds JSONObject groups and is shared with GroupsLoadCallback, which clears and refills it
	 * in place, so the adapter sees the changes.
	 */
	List groups;
	private SelectionCallback chooser;
	
	public GroupSelectPage(PageActivity activity) {
		super(activity);
		this.setTitle("选择群对象");
		this.showBackButton(true);
		this.showRightButton(false);
	}
	@Override
	public void onShow(Object obj) {
		super.onShow(obj);
		// Loading starts before the callback is captured. A tap that arrives before the data does
		// finds an empty list and does nothing.
		this.loadGroups();
		if (obj != null && obj instanceof SelectionCallback) {
			this.chooser = (SelectionCallback) obj;
		}
	}
	private void loadGroups() {
	    // The adapter must wrap this exact list, because the load callback mutates page.groups and
	    // not the adapter's data.
	    groups = new ArrayList();
	    GroupListAdapter adapter = new GroupListAdapter(activity, groups);
	    super.setAdapter(adapter);
	    int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
	    CacheManager.getInstance().fetchUserGroups(userId, new GroupsLoadCallback(this), false);
	}
	@Override
	protected void onItemClick(ListView listView, View view, int position, long id) {
		if (this.chooser != null) {
			// The bounds check guards against taps on header rows or positions outside the group
			// list.
			if (this.groups!=null&&position>=0&&position<this.groups.size()) {
				JSONObject json = (JSONObject) this.groups.get(position);
				if (json != null) {
					this.chooser.onConversationSelected(json);
				}
			}
		}
	}
	@Override
    protected void onBackClick(View v) {
		// The back button hides the page with animation.
		hideAnimated(true);
	}
}
