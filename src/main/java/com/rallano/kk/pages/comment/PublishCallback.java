package com.rallano.kk.pages.comment;

import android.util.Pair;
import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Handles the topic-post result for TopicPublisher. Success passes the Long topic id to onPosted.
 * Failure always shows a toast and may save the post as a draft first.
 */
class PublishCallback implements ResultCallback2 {
	final TopicPublisher owner;

	PublishCallback(TopicPublisher owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Object result, int errCode, boolean isFailed) {
		if (isFailed) {
            String msg;
            // A Pair result carries a Boolean first element that decides whether the draft is
            // saved, and a String message second. Any other result always saves the draft and
            // shows its string form.
            if (result != null && result instanceof Pair) {
                Pair pair = (Pair)result;
                boolean lucky = (Boolean)pair.first;
                if (lucky) {
                    owner.dispatchPost(owner.post);
                }
                msg = (String)pair.second;
            } else {
                owner.dispatchPost(owner.post);
                msg = String.valueOf(result);
            }
			Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT).show();
		} else {
			owner.onPosted((Long)result);
		}
	}
}
