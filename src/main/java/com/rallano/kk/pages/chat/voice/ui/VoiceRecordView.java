/*
 * Shows the recording overlay by inflating one of two layouts, chosen by floatWindow, into the
 * parent, and removes it on hide. A freshly shown overlay has only the spinner visible. The first
 * setDuration swaps the spinner for the duration text, and the first setVolume reveals the volume
 * display.
 */
package com.rallano.kk.pages.chat.voice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.voice.VoiceVolumeDisplay;

public class VoiceRecordView extends VoiceRecordPresenter {
    private View view;
    private boolean floatWindow;
    private VoiceVolumeDisplay volumeView;
    private ProgressBar loadingView;
    private TextView durationView;

    public VoiceRecordView(ViewGroup parent) {
        this(parent, false);
    }

    public VoiceRecordView(ViewGroup parent, boolean floatWindow) {
        super(parent);
        this.floatWindow = floatWindow;
    }

    public View createView(Context context) {
        View view;
        if (floatWindow) {
            view = LayoutInflater.from(context).inflate(R.layout.view_voice_record_for_float_window, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_voice_record, null);
        }
        // Makes the overlay fill the parent; inflating with a null root applies none of the
        // layout's own layout params, so they are set here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        volumeView = (VoiceVolumeDisplay) view.findViewById(R.id.view_voice_volume);
        volumeView.setVolume(0, false);
        durationView = (TextView) view.findViewById(R.id.tv_duration);
        loadingView = (ProgressBar) view.findViewById(R.id.pb_loading);
        return view;
    }

    @Override
    public void show(ViewGroup parent) {
        // Each show inflates a fresh view, first removing any earlier one so the parent never
        // holds two overlays.
        if (parent == null)
            return;
        if (view != null) {
            parent.removeView(view);
            view = null;
        }
        view = createView(parent.getContext());
        parent.addView(view);
        durationView.setVisibility(View.INVISIBLE);
        volumeView.setVolume(0, false);
        volumeView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(ViewGroup parent) {
        // With no overlay added there is nothing to remove; the child view fields stay set, so
        // later setDuration and setVolume calls still reach the detached views.
        if (parent == null || view == null) {
            return;
        }
        parent.removeView(view);
        view = null;
    }

    @Override
    public void setHint(CharSequence hint) {
    }

    @Override
    public void setDuration(String duration) {
        // Hides the spinner only once; later duration updates leave it GONE.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if (durationView != null) {
            durationView.setText(duration);
            durationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (volumeView != null) {
            // Passes true here, unlike the reset to 0 with false in show and createView.
            volumeView.setVolume(volume, true);
            volumeView.setVisibility(View.VISIBLE);
        }
    }
}
