/*
 * Builds and shows the quality popup each time the quality label is tapped. Each call inflates a
 * fresh layout and adds one centred text row for each of the first len resolutions. The row that
 * matches the activity's current quality is highlighted. Every row gets a QualityItemClickListener
 * that shares this popup. Closing the popup hands control back to the auto-hide timer through
 * QualityMenuDismissListener.
 */
package com.rallano.kk.activities;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;

class QualityMenuListener implements View.OnClickListener {

    final VideoPlayerActivity activity;
    /**
     * Number of entries from resolutions that become rows; the activity passes the array's full
     * length.
     */
    final int len;
    final String[] resolutions;

    QualityMenuListener(VideoPlayerActivity activity, int len, String[] resolutions) {
        this.activity = activity;
        this.len = len;
        this.resolutions = resolutions;
    }

    @Override
    public void onClick(View v) {
        // Cancels the pending hide so that the header, which anchors the popup, stays on screen
        // while the menu is open.
        activity.handler.removeMessages(VideoPlayerActivity.HIDE_CONTROL_BAR);

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View layoutView = inflater.inflate(R.layout.pop_video_quality, null);
        final PopupWindow window = new PopupWindow(activity.getApplicationContext());
        window.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        // Outside touches together with focus let a tap elsewhere, or the back key, dismiss the
        // popup, and the dismiss listener then reschedules the hide.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setContentView(layoutView);
        window.setOnDismissListener(new QualityMenuDismissListener(this));
        LinearLayout qualityContainer = (LinearLayout) layoutView.findViewById(R.id.ll_video_quality);
        for (int i = 0; i < len; i++) {
            String r = resolutions[i];
            TextView text = new TextView(activity.getApplicationContext());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(activity.getResources().getColor(R.color.text_color_video_quality));

            // A height of 0 with weight 1 splits the container's height evenly among the rows.
            // Every row after the first gets a top margin, so three rows get two gaps.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            if (i != 0) {
                params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.video_chat_bottom_margin);
            }
            params.weight = 1;
            // The row whose key equals the current quality is marked selected and given the
            // pressed colour instead of the normal one.
            if (activity.quality.equals(r)) {
                text.setSelected(true);
                text.setTextColor(activity.getResources().getColor(R.color.live_room_bottom_btn_pressed_color));
            }

            text.setText(activity.qualityLabel(r));
            text.setOnClickListener(new QualityItemClickListener(this, window, r));
            qualityContainer.addView(text, params);
        }
        // A background drawable is set because PopupWindow on older platform versions only
        // dismisses on outside touch when it has one.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Drops the popup below the header, shifted right to the label's left edge plus half its
        // left padding; for example, left 600 and padding 20 give an x offset of 610.
        window.showAsDropDown(activity.headerLayout, activity.qualityText.getLeft() + activity.qualityText.getPaddingLeft() / 2, 0);
    }
}
