/*
 * Post page that adds a required title field ahead of the content gathered by PostPage. The title
 * is capped in length, receives focus when the page shows, and is placed under key 0 of the
 * content array.
 */
package com.rallano.kk.pages.common;

import android.util.SparseArray;
import android.widget.EditText;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.lib.util.NewlineTextWatcher;

@PageLayout(layout = R.layout.page_bar_topic_post, topArea = R.id.layout_top_edit_area)
public class TopicPostPage extends PostPage {

	@BindView(id = R.id.et_post_input_title)
	private EditText mPostInputTitle;

	private NewlineTextWatcher inputHelper;

	public TopicPostPage(PageActivity activity) {
		super(activity);
		bindInput(mPostInputTitle);
		// The watcher supplies the normalized title text that getContentArray reads.
		inputHelper = new NewlineTextWatcher(mPostInputTitle);
		applyLengthFilter(mPostInputTitle, mActivity.getResources().getInteger(R.integer.max_length_30));
		mPostInputTitle.setOnClickListener(new TopicPostClickListener(this));
	}

	@Override
	public void onShow(Object data) {
		super.onShow(data);
		// Auto focus is turned off before the title input is focused explicitly.
		setAutoFocus(false);
		focusInput(mPostInputTitle);
	}

	@Override
	protected SparseArray getContentArray() {
		SparseArray content = null;
		// Line breaks become spaces before trimming, so "  Hi\nall " yields "Hi all".
		String title = inputHelper.getNormalizedText().replace('\n', ' ').replace('\r', ' ').trim();
		// An empty title shows a toast and returns null without calling the parent's
		// getContentArray.
		if (title.length() == 0) {
			Toast.makeText(mActivity, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else {
			SparseArray subContent = super.getContentArray();
			// A null from the parent is passed on as null.
			if (subContent != null) {
				content = new SparseArray();
				// The title goes under key 0, ahead of the rest of the content
				content.put(0, title);
				int n = subContent.size();
				// Entries are copied by key, so an entry the parent stores under key 0 would
				// replace the title.
				for (int i = 0; i < n; i++) {
					int type = subContent.keyAt(i);
					content.put(type, subContent.get(type));
				}
			}
		}
		return content;
	}
}
