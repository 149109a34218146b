/*
 * Handles a tap on one quality entry. It dismisses the popup, stores the quality as the top
 * widget's selection, shows its name on the anchor, then sends command 7 with the quality as data.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;
import android.widget.PopupWindow;

import com.rallano.kk.live.api.model.VideoQuality;

@SuppressWarnings("unchecked")
class QualityItemClickListener implements View.OnClickListener {

	final QualityMenuClickListener parent;
	final PopupWindow popup;
	final VideoQuality quality;

	QualityItemClickListener(QualityMenuClickListener parent, PopupWindow pop,
			VideoQuality quality) {
		this.parent = parent;
		this.popup = pop;
		this.quality = quality;
	}

	@Override
	public void onClick(View view) {
		popup.dismiss();
		parent.owner.selectedQuality = quality;
		parent.anchorView.setText(parent.owner.selectedQuality.getName());
		parent.owner.listener.onCommand(7,
				parent.owner.selectedQuality, -1);
	}
}
