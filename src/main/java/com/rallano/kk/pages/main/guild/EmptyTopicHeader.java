/*
 * A list section that shows a fixed header with a button for posting a topic. The click listener
 * passed in is attached to that button when the view is built, and the container inside the header
 * can later be shown or hidden.
 */
package com.rallano.kk.pages.main.guild;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rallano.kk.R;
import com.rallano.kk.lib.list.ListSection;

/**
 * 空话题列表
 */
public class EmptyTopicHeader extends ListSection {
	private View.OnClickListener clickListener;

	public EmptyTopicHeader(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Does nothing when no view with the container id is found, so calling it before the view
	 * exists is harmless.
	 */
	public void setContainerVisible(boolean visible) {
		View rootView = findViewById(R.id.container);
		if (rootView != null) {
			rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected boolean needsLoad() {
		// Returning false means this section has no load step, and its content comes only from the
		// inflated layout.
		return false;
	}

	@Override
	protected View buildView(Context context, ListView adapterView) {
		// 显示header
		ViewGroup header = (ViewGroup) View.inflate(context,
				R.layout.guild_header_empty_topic, null);
		header.findViewById(R.id.btn_post_topic).setOnClickListener(
				clickListener);
		return header;
	}

}
