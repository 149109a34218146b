/*
 * On each animation frame, moves a floating window by the animated distance: added to the start x
 * for SLIDE_IN, subtracted for any other mode.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.animation.ValueAnimator;

import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.ui.WindowView;

final class SnapUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WindowView window;
    final int mode;
    final int startX;
    
    SnapUpdateListener(WindowView window, int mode, int startX) {
		this.window = window;
		this.mode = mode;
		this.startX = startX;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
       Integer delta = (Integer) valueAnimator.getAnimatedValue();
       StandOutWindowParams params = window.getLayoutParams();
       if(mode == EdgeSnapper.SLIDE_IN) {
    	   // Offsets are taken from the fixed start rather than the last frame, so dropped frames
    	   // do not add up: start 100 and delta 30 give 130.
    	   params.x = startX + delta;
       } else {
    	   params.x = startX - delta;
       }
       window.edit().setPosition(params.x, params.y).commit();
    }
}
