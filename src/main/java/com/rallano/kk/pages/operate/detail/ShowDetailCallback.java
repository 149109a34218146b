/*
 * Fills the comment page's header with the loaded activity's logo, title and summary, then starts
 * the comment request for the same user and object. The progress dialog is not closed on this
 * path. On failure it closes the dialog, hides the page and shows a toast.
 */
package com.rallano.kk.pages.operate.detail;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.OperateActivityInfo;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class ShowDetailCallback implements ResultCallback2 {
	final long userId;
	final long targetId;
	final CommentDetailPage owner;

	ShowDetailCallback(CommentDetailPage page, long uid, long objId) {
		owner = page;
		userId = uid;
		targetId = objId;
	}

	@Override
	public void onResult(Object o, int type, boolean error) {
		onDetailLoaded((OperateActivityInfo)o, type, error);
	}

	public void onDetailLoaded(OperateActivityInfo op, int type, boolean error) {
		if(!error && op != null) {
			ImageView ivLogo = (ImageView)owner.headerLayout.findViewById(R.id.iv_activity_logo);
			// The subtitle is used as the logo image URL; with a null or empty subtitle, the
			// logo's visibility is left unchanged.
			if(op.subtitle != null && !op.subtitle.isEmpty()) {
				ivLogo.setVisibility(View.VISIBLE);
				ImageCacheManager.getCache().displayImage(ivLogo, op.subtitle, R.drawable.icon_imageviewer_normal);
			}
			TextView tvTitle = (TextView)owner.headerLayout.findViewById(R.id.tv_activity_title);
			// Emoji are replaced only when present, so a plain title is set directly without a
			// spannable copy.
			if(EmojiHelper.containsEmoji(owner.activity, op.title)) {
				SpannableStringBuilder spannable = new SpannableStringBuilder(op.title);
				tvTitle.setText(EmojiHelper.replaceEmoji(owner.activity, spannable));
			}
			else {
				tvTitle.setText(op.title);
			}
			TextView tvDetail = (TextView)owner.headerLayout.findViewById(R.id.tv_activity_detail);
			if(EmojiHelper.containsEmoji(owner.activity, op.summary)) {
				SpannableStringBuilder spannable = new SpannableStringBuilder(op.summary);
				tvDetail.setText(EmojiHelper.replaceEmoji(owner.activity, spannable));
			}
			else {
				tvDetail.setText(op.summary);
			}
			// The header keeps op as its tag and uses the page as its click listener, so the page
			// can read the activity from the clicked view.
			owner.headerLayout.setTag(op);
			owner.headerLayout.setOnClickListener(owner);
			owner.headerLayout.setVisibility(View.VISIBLE);
			// The comment request starts only after the header is filled, and op is passed along
			// with it.
			owner.requestComment(userId, targetId, op);
		}
		else {
			AppUtils.closeDialog(owner.activity);
			owner.hideAnimated(true);
			Toast.makeText(owner.activity, "找不到详情...", Toast.LENGTH_SHORT).show();
		}
	}
}
