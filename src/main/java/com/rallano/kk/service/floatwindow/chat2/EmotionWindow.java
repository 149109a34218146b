/*
 * Floating window holding an emotion selector that types into another window's text field. The
 * view is inflated once in onCreateView, which also hooks EmotionSelectListener; each show binds
 * the EditText passed as the show parameter and each hide unbinds it. The window hides itself on
 * back press and on focus loss.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.ui.EmotionSelector;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.lib.standout.ui.WindowView;

public class EmotionWindow extends AbstractFloatWindow {
    EmotionSelector selector;

    public EmotionWindow(StandOutWindowManager windowManager, Integer standoutKey) {
        super(windowManager, standoutKey);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLOATING;
    }

    @Override
    public StandOutWindowParams createLayoutParams() {
        FloatWindowService service = (FloatWindowService) context;
        Resources res = service.getResources();
        int width = res.getDimensionPixelOffset(R.dimen.float_emotion_window_width);
        int height = res.getDimensionPixelOffset(R.dimen.float_emotion_window_height);
        // Width and height come from dimension resources rather than the content size.
        return new StandOutWindowParams(context, width, height, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void onCreateView(FrameLayout parentContainer) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated straight into parentContainer, so the returned view is the container and
        // findViewById searches it.
        View view = inflater.inflate(R.layout.view_floating_window_emotion_selector, parentContainer);
        this.selector = (EmotionSelector) view.findViewById(R.id.emotion_selector);
        this.selector.setOnEmotionSelectListener(new EmotionSelectListener(this));
    }

    /**
     * Returns true so the back press is treated as handled once the window is hidden.
     */
    @Override
    public boolean onBackPressed() {
        this.windowManager.hideWindow(this);
        return true;
    }

    @Override
    public void onFocusLost(){
        this.windowManager.hideWindow(this);
    }

    @Override
    public boolean onWindowShow(WindowView window, Object inputView){
        // Any other parameter, including null, skips binding.
        if (inputView instanceof EditText){
            this.selector.bindEditText((EditText) inputView);
        }
        return super.onWindowShow(window, inputView);
    }

    @Override
    public boolean onWindowHide(WindowView window){
        // selector is assigned in onCreateView, so this relies on the view having been created
        // before the first hide.
        this.selector.unbindEditText();
        return super.onWindowHide(window);
    }
}
