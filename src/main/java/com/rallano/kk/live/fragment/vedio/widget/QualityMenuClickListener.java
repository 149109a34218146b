/*
 * Builds and shows a popup that lists every quality in the list each time the anchor is clicked,
 * inflating a fresh layout and popup on each click. Each entry is a centered TextView with equal
 * weight and a top margin on all but the first. The entry whose id matches the owner's
 * selectedQuality is marked selected and recolored. Each entry gets a QualityItemClickListener
 * holding this listener, the popup and its quality, so a tap can dismiss the popup and update both
 * the owner's selection and the anchor text.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.live.api.model.VideoQuality;

import java.util.List;

@SuppressWarnings("unchecked")
class QualityMenuClickListener implements View.OnClickListener {

	final PlayerTopWidget owner;
	final List qualities;
	final TextView anchorView;

	QualityMenuClickListener(PlayerTopWidget owner, List list, TextView anchor) {
		this.owner = owner;
		qualities = list;
		anchorView = anchor;
	}

	@Override
	public void onClick(View v) {
		View contentView = LayoutInflater.from(owner.context).inflate(
				R.layout.pop_video_quality, null);
		PopupWindow pop = new PopupWindow(owner.context);
		pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setContentView(contentView);
		LinearLayout qualityView = (LinearLayout) contentView
				.findViewById(R.id.ll_video_quality);
		if (qualities.size() > 0) {
			for (int i = 0; i < qualities.size(); i++) {
				VideoQuality quality = (VideoQuality) qualities.get(i);
				TextView tv = new TextView(owner.context);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(owner.getResources().getColor(
						R.color.text_color_video_quality));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 0);
				if (i != 0) {
					lp.topMargin = owner.getResources().getDimensionPixelSize(
							R.dimen.video_chat_bottom_margin);
				}
				lp.weight = 1f;
				if (owner.selectedQuality != null
						&& owner.selectedQuality.getId() == quality.getId()) {
					tv.setSelected(true);
					tv.setTextColor(owner.getResources().getColor(
							R.color.live_room_bottom_btn_pressed_color));
				}
				tv.setText(quality.getName());
				tv.setOnClickListener(new QualityItemClickListener(this, pop,
						quality));
				qualityView.addView(tv, lp);
			}
		}
		pop.setBackgroundDrawable(new BitmapDrawable());
		// The popup drops below the owner view, shifted to the anchor's left edge plus half its
		// left padding; a left of 200 and padding of 30 give an x offset of 215.
		int off = anchorView.getPaddingLeft() / 2;
		pop.showAsDropDown(owner, anchorView.getLeft() + off, 0);
	}
}
