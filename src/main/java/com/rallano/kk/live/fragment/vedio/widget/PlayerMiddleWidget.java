/*
 * Holds the player's centre overlay: a loading panel with a tip and an error panel with its own
 * tip and a refresh button. Callers drive it through updateState, which sets both panel
 * visibilities and the tip in one call, and setBufferPercent, which overwrites only the tip.
 * Clicks on the refresh button go to MiddleControlClickListener, which receives this widget.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallano.kk.R;

public class PlayerMiddleWidget extends RelativeLayout {

    private Context context;
    WidgetCommandListener listener;

    private LinearLayout loadingLayout, errorLayout;
    private TextView videoTipText, errorTipText;
    private Button refreshButton;

    public PlayerMiddleWidget(Context context) {
        super(context);
        this.context = context;
        // Every constructor inflates the layout, so the view fields are set before any public
        // method runs.
        initViews();
    }

    public PlayerMiddleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PlayerMiddleWidget(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(
                R.layout.video_player_middle_widget, this);
        loadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error);
        videoTipText = (TextView) findViewById(R.id.text_video_tip);
        errorTipText = (TextView) findViewById(R.id.text_error_tip);

        refreshButton = (Button) findViewById(R.id.btn_refresh_video);
        refreshButton.setOnClickListener(new MiddleControlClickListener(this));
    }

    /**
     * The visibilities are View constants; for example, (VISIBLE, GONE, tip) shows loading with
     * that tip and hides the error panel.
     */
    public void updateState(int loadingVisibility, int errorVisibility,
            String videoTip) {
        loadingLayout.setVisibility(loadingVisibility);
        errorLayout.setVisibility(errorVisibility);
        videoTipText.setText(videoTip);
    }

    public void setVisibilityOfRefreshButton(int visibility) {
        refreshButton.setVisibility(visibility);
    }

    public void setErrorTip(String tip) {
        errorTipText.setText(tip);
    }

    public void setBufferPercent(int percent) {
        // The percent is appended as given with no range check; for example, 45 puts 45% after the
        // fixed prefix.
        videoTipText.setText("视频加载" + percent + "%");
    }

    public void setListener(WidgetCommandListener l) {
        listener = l;
    }
}
