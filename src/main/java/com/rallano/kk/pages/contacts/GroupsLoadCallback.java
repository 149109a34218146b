/*
 * Receives the group fetch result for GroupSelectPage. It refills the page's shared group list
 * sorted by privilege, refreshes the adapter, and shows a no-group prompt when the list ends up
 * empty. A null array leaves the page untouched.
 */
package com.rallano.kk.pages.contacts;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;

class GroupsLoadCallback implements ResultCallback2 {
	final GroupSelectPage page;

	GroupsLoadCallback(GroupSelectPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onResult(Object obj, int i, boolean flag) {
		this.onGroupsLoaded((JSONArray) obj, i, flag);
	}

	public void onGroupsLoaded(JSONArray jsonArray, int i, boolean flag) {
		int groupCount;
		if (jsonArray != null) {
			// Clearing happens only when an array arrived, so a null result keeps the groups
			// loaded earlier.
			this.page.groups.clear();
			groupCount = jsonArray.length();
			if (jsonArray != null && groupCount > 0) {
				// order groups by privilege, from 2 down to 0
				for (int j = 2; j >= 0; j--) {
					for (int k = 0; k < groupCount; k++) {
						if (jsonArray.optJSONObject(k).optInt("group_privilege") == j) {
							this.page.groups.add(jsonArray.optJSONObject(k));
						}
					}
				}
			}
			// The adapter is looked up from the page because the callback holds no adapter of its
			// own.
			ListAdapter adapter = this.page.getAdapter();
			if (adapter != null) {
				((BaseAdapter) adapter).notifyDataSetChanged();
			}

			// When the list is empty, the list view is hidden and a prompt with an icon and the
			// no-group text takes its place.
			if (this.page.groups != null && this.page.groups.size() == 0) {
				this.page.getListView().setVisibility(View.GONE);
				this.page.setPromptVisible(true);
				this.page.showPrompt(R.drawable.ic_no_data, this.page.activity.getResources()
								.getString(R.string.no_group));
			}
		}
	}
}
