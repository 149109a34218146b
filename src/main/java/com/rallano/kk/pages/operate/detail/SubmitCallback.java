/*
 * Handles a submitted reply: it closes the dialog, then on success adds a reply item with the
 * returned id and the text from owner.comment. On failure it shows the Pair's message. The reply
 * formatter is cleared in every case.
 */
package com.rallano.kk.pages.operate.detail;

import android.util.Pair;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class SubmitCallback implements ResultCallback2 {
	final CommentDetailPage owner;

	SubmitCallback(CommentDetailPage page) {
		owner = page;
	}

	@Override
	public void onResult(Object o, int type, boolean error) {
		AppUtils.closeDialog(owner.activity);
		if(!error && o != null) {
			// owner.comment must already be set, as EditPostCallback does, before a successful
			// result arrives.
			owner.addReplyItem((Long)o, owner.comment.content);
		}
		else if(o instanceof Pair) {
			Pair pair = (Pair)o;
			Toast.makeText(owner.activity, (CharSequence)pair.second, Toast.LENGTH_SHORT).show();
		}
		owner.replyFormatter.clear();
	}
}
