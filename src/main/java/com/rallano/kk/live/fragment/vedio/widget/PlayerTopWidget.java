/*
 * Builds the player's top bar, either portrait with back and share buttons, or landscape with a
 * back button, live title, quality label and a more button. Each build replaces all children.
 * selectedQuality persists across rebuilds: the first landscape build with a non-empty list picks
 * its first entry, and later builds show the remembered choice.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.live.api.model.VideoQuality;

import java.util.List;

public class PlayerTopWidget extends RelativeLayout {

    /**
     * Package-private so the click listeners created here, which receive this widget, can read it.
     */
    WidgetCommandListener listener;

    /**
     * Null until a landscape build picks a default; rebuilds do not reset it.
     */
    VideoQuality selectedQuality = null;
    private PopupWindow popup;

    Context context;

    public PlayerTopWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerTopWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setListener(WidgetCommandListener l) {
        listener = l;
    }

    /**
     * Clears and re-inflates, so calling it after a landscape build discards the landscape views
     * and their listeners.
     */
    public void initPortraitViews() {

        removeAllViews();

        setBackgroundResource(android.R.color.transparent);

        LayoutInflater.from(context).inflate(
                R.layout.video_player_top_portrait_widget, this);

        ImageView backView = (ImageView) findViewById(R.id.video_back);
        ImageView shareView = (ImageView) findViewById(R.id.video_share);

        backView.setOnClickListener(new TopOptionClickListener(this));

        shareView.setOnClickListener(new TopExtraClickListener(this));
    }

    public void initLandscapeViews(String title, List<VideoQuality> quality) {

        removeAllViews();

        // Landscape uses a tinted background, while portrait uses a transparent one.
        setBackgroundResource(R.color.transparent2);

        LayoutInflater.from(context).inflate(
                R.layout.video_player_top_landspace_widget, this);

        ImageView backView = (ImageView) findViewById(R.id.video_back_landspace);

        TextView titleView = (TextView) findViewById(R.id.text_live_title);
        titleView.setText(title);

        TextView videoQualityView = (TextView) findViewById(R.id.text_video_quality);
        // A previously chosen quality wins over the list, even when the new list no longer
        // contains it.
        if (selectedQuality != null) {
            videoQualityView.setVisibility(View.VISIBLE);
            videoQualityView.setText(selectedQuality.getName());
        } else {
            // quality must be non-null; an empty list hides the label.
            if (quality.size() > 0) {
                videoQualityView.setVisibility(View.VISIBLE);
                selectedQuality = quality.get(0);
                videoQualityView.setText(selectedQuality.getName());
            } else {
                videoQualityView.setVisibility(View.GONE);
            }
        }

        // Attached even when the label is hidden; for example, an empty list leaves a GONE label
        // that still has this listener.
        videoQualityView.setOnClickListener(new QualityMenuClickListener(this, quality, videoQualityView));

        backView.setOnClickListener(new TopMenuClickListener(this));

        // Landscape looks up the more button by the same video_share id that portrait uses for
        // share.
        ImageView moreView = (ImageView) findViewById(R.id.video_share);
        moreView.setOnClickListener(new TopMoreClickListener(this));
    }

    /**
     * Does nothing unless a popup is showing; after dismissing it, the reference is dropped.
     */
    public void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    public VideoQuality getSelectedQuality() {
        return selectedQuality;
    }
}
