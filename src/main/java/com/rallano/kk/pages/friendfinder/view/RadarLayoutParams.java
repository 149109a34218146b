package com.rallano.kk.pages.friendfinder.view;

import android.util.FloatMath;
import android.view.ViewGroup;

/**
 * The layout parameters associate with RadarAdapterView.
 * 
 */
class RadarLayoutParams extends ViewGroup.LayoutParams {

	float angle; // the angle relative to (0, -1) rotated clockwise
	int radius;  // the distance from the center
	int viewType;
	
	public RadarLayoutParams(int w, int h) {
		super(w, h);
	}

	/**
	 * Angle 0 points up and grows clockwise. Example: angle 90 and radius 100 around (200, 200)
	 * give (300, 200).
	 */
	int computeX(int x) {
		return (int) (x + FloatMath.sin((float) (angle * Math.PI / 180)) * radius);
	}
	
	int computeY(int y) {
		return (int) (y - FloatMath.cos((float) (angle * Math.PI / 180)) * radius);
	} 
}
