/*
 * Turns a flat list of CommentReply items into rows with one TextView each, filled by
 * CommentBinder. Each reply's floor is set to its list position before binding, and the text view
 * is tagged with the reply. Clicks on that text view are passed to a ReplyClickListener. The
 * list-changing methods edit the held list and notify.
 */
package com.rallano.kk.pages.thread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.topic.comment.CommentBinder;
import com.rallano.kk.pages.topic.model.CommentReply;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter implements OnClickListener {
	private List replies;
	private LayoutInflater inflater;
	private CommentBinder replyBinder;
	private ReplyClickListener clickListener;
	
	@Override
	public Object getItem(int position) {
		return getReply(position);
	}

	public ReplyListAdapter(PageActivity activity, CommentBinder replyBinder) {
		this.inflater = LayoutInflater.from(activity);
		this.replyBinder = replyBinder;
	}

	public void setClickListener(ReplyClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Empties the list object held before, then takes over the new one.
	 */
	public void setReplies(List replies) {
		if (this.replies != null) {
			this.replies.clear();
			this.replies = null;
		}
		this.replies = replies;
		notifyDataSetChanged();
	}
	
	public void addReplies(List replies) {
		if (this.replies != null) {
			this.replies.addAll(replies);
		} else {
			this.replies = replies;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Puts the reply at index 0, or starts a new list if none is held.
	 */
	public void prependReply(CommentReply reply) {
		if (this.replies != null) {
			this.replies.add(0, reply);
		} else {
			this.replies = new ArrayList<CommentReply>();
			this.replies.add(reply);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return replies == null ? 0 : replies.size();
	}
	
	public CommentReply getReply(int position) {
		if (replies == null || position > getCount()) {
			return null;
		}
		return (CommentReply) replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so rows carry no stable id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		if (convertView == null) {
			holder = new ReplyViewHolder(this);
			convertView = inflater.inflate(R.layout.view_activity_comment_reply_item, null);
			holder.text = (TextView) convertView.findViewById(android.R.id.text1);
			holder.text.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		CommentReply reply = getReply(position);
		// floor is overwritten with the current position on every bind.
		reply.floor = position;
		replyBinder.bind(holder.text, reply);
		// The tag lets the click listener get the reply from the clicked view.
		holder.text.setTag(reply);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Passes only text1 clicks, and only when a listener is set.
		if (v.getId() == android.R.id.text1 && clickListener != null) {
			clickListener.onReplyViewClick(v);
		}
	}

	/**
	 * Removes only the first match and notifies only when one was found.
	 */
	public void removeReply(long replyId) {
		int size = replies.size();
		for (int i = 0; i < size; i ++) {
			CommentReply reply = (CommentReply) replies.get(i);
			if (reply.replyId == replyId) {
				replies.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
}
