/*
 * Shows a full-screen floating guide the first time the feature is used, and closes it once the
 * user has seen it. The layout params are built from the display's pixel width and height, with
 * Integer.MIN_VALUE passed for both positions. A tap on the content area or the close button, or a
 * loss of focus, goes through markGuideShown. That method saves a true "has showed" flag in the
 * default shared preferences and then asks the window manager to close this window.
 */
package com.rallano.kk.service.floatwindow.guide;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.StandOutWindowParams;

/**
 * 初次使用引导窗口
 * */
public class UserGuideWindow extends AbstractFloatWindow implements View.OnClickListener{

    public UserGuideWindow(StandOutWindowManager windowManager, Integer id) {
        super(windowManager, id);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLAG_WATCH_OUTSIDE_TOUCH;
    }

    @Override
    public StandOutWindowParams createLayoutParams() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // The size is read from the display metrics each time the params are built, so the window
        // matches the screen as reported at that moment.
        return new StandOutWindowParams(context, width, height, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void onCreateView(FrameLayout contentFrame) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into contentFrame attaches the layout to the frame and returns the frame, so
        // the lookups below search the whole inflated tree.
        View content = inflater.inflate(R.layout.view_floating_user_guide_window, contentFrame);

        View layoutContent = content.findViewById(R.id.layout_content);
        layoutContent.setOnClickListener(this);

        View btnClose = content.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids share one path; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.layout_content:
            case R.id.btn_close: {
                markGuideShown();
                break;
            }
        }
    }

    @Override
    public void onFocusLost() {
        markGuideShown();
    }

    private void markGuideShown() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("pref_key_float_window_user_guide_has_showed", true);
        // commit writes the flag synchronously, so it is stored before closeWindow runs.
        editor.commit();
        windowManager.closeWindow(this);
    }
}
