/*
 * Handles the result of posting a reply on the activity detail page. On success the result is the
 * new reply's id as a Long, which is stored on the reply before the reply is added to the page's
 * list and a success toast is shown. On failure it shows the message from a Pair, and the reply
 * draft is cleared in both cases.
 */
package com.rallano.kk.pages.operate.detail;

import android.util.Pair;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.topic.model.CommentReply;
import com.rallano.kk.utils.ToastHelper;

class CommentCallback implements ResultCallback2 {
	final OperateActivityDetailPage owner;
	final CommentReply reply;

	CommentCallback(OperateActivityDetailPage page, CommentReply cr) {
		owner = page;
		reply = cr;
	}

	@Override
	public void onResult(Object o, int type, boolean error) {
		if(!error && o != null) {
			reply.replyId = (Long)o;
			owner.addReplyToList(reply);
			ToastHelper.showToast(owner.activity, R.layout.comment_succeed, 2000);
		}
		else if(o instanceof Pair) {
			Pair pair = (Pair)o;
			Toast.makeText(owner.activity, (CharSequence)pair.second, Toast.LENGTH_SHORT).show();
		}
		owner.replyDraft.clear();
	}
}
