/*
 * Receives the topic loaded for an operate activity and builds the CommentRequest that later
 * replies use, with the activity as object, type 0 and the topic id as parent, before binding the
 * topic to the comment detail page. On failure it hides the page and shows the result as text.
 */
package com.rallano.kk.pages.operate.detail;

import android.widget.Toast;

import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.comment.CommentRequest;
import com.rallano.kk.pages.topic.model.TopicInfo;
import com.rallano.kk.utils.AppUtils;

class EditPostCallback implements ResultCallback2 {
	final OperateActivityInfo draft;
	final CommentDetailPage owner;

	EditPostCallback(CommentDetailPage page, OperateActivityInfo op) {
		owner = page;
		draft = op;
	}

	@Override
	public void onResult(Object o, int type, boolean error) {
		// The progress dialog is closed before either branch runs, so it is closed on success and
		// on failure alike.
		AppUtils.closeDialog(owner.activity);
		if(!error && o != null) {
			TopicInfo topic = (TopicInfo)o;
			CommentRequest comment = new CommentRequest();
			comment.objId = draft.id;
			comment.objAuthorId = draft.sponsorId;
			comment.objType = 0;
			comment.parentId = topic.topicId;
			owner.comment = comment;
			owner.bindPost(topic);
		}
		else {
			owner.hideAnimated(true);
			// String.valueOf turns a null result into the text "null" rather than throwing.
			Toast.makeText(owner.activity, String.valueOf(o), Toast.LENGTH_SHORT).show();
		}
	}
}
