package com.rallano.kk.pages.friendfinder.view;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A drawable used by RadarAdapterView that provides a basic animation as rotating arc.
 * 
 */
class RadarDrawable extends Drawable implements Animatable, Runnable {

	final int STATE_SHOWING = 1;
	final int STATE_FINISHING = 2;
	
	private int animState = STATE_SHOWING;	// transition state for the animation, 1 for showing, 2 for finishing 
	
	private float rotation;      	//rotation angule 
	
	private float angleStep;     //increase of angle 
	/**
	 * Frames per rotation at one frame every 40 ms, so a 10000 ms period gives 250 frames of
	 * 1.44°.
	 */
	private int frameCount = 250; // total frame number in 10 seconds
	
	private int alphaStep = 10;  //increase of alpha 
	
	private int alpha;           //transparency of the sweep
	private boolean running;     //animation running 
	
	private Paint ringPaint;     //paint of the rings
	private Paint sweepPaint;    //paint of the sweep
	private Paint fillPaint;     //paint of the fill
	
	private int backgroundColor = 0xFF221D17;                //background color of the widget
	private int ringColor = 0x5593989C;					//color of the ring
	private int sweepColorEnd = 0x5593989C;		//ending color of gradient
	private int sweepFillColor = 0x2293989C;		//color of the fill 
	
	private int ringWidth = 2;							//stroke width of the sweep
	private int ringStrokeWidth = 4;						//stroke width of the rings
	private RectF bounds = new RectF();                  //the bounds of drawable
	
	RadarDrawable() {
		init();
	}
	
	RadarDrawable(TypedArray a) {
		
		backgroundColor = a.getColor(6, 0);
		ringColor = a.getColor(7, 0);
		sweepColorEnd = a.getColor(8, 0);
		sweepFillColor = a.getColor(9, 0);
		ringWidth = a.getDimensionPixelSize(11, 1);
		ringStrokeWidth = a.getDimensionPixelSize(10, 4);
		// At least 4 because draw subtracts up to 3 for the outer rings, which leaves a 1 px
		// stroke.
		ringStrokeWidth = Math.max(ringStrokeWidth, 4);  
		
		//set one screen rotation period in mills
		setPeriod(a.getInt(12, 10000));	                // 10 sec
		init();
	}
	
	/**
	 *  Set the one screen rotation period in mills
	 * @param period
	 */
	public void setPeriod(long period) {
		// stop puts the sweep into its fade-out; call start or restart afterwards to show it
		// again.
		stop();
		frameCount = (int)(period / 40);
		angleStep = 360.0f / frameCount;
	}
	
	/**
	 *  init all the paints
	 */
	public void initPaints() {
		//Paint of the rings
		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeWidth(ringStrokeWidth);
		
		// Gradients are centred on the bounds, so until the size is known they wait for
		// onBoundsChange.
		if (bounds.width() > 0 && bounds.height() > 0) {
			initGradients();
		}
	}
	
	private void init() {
		angleStep = 360.0f / frameCount;
		
		initPaints();
		
		// A fade takes 13 frames: 12 steps of 21 reach 252 and the 13th is clamped to 255, about
		// half a second at 40 ms per frame.
		alphaStep = 21;
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		
		// A square with half-side width/1.5 around the centre. Width is used for both axes, and
		// only the centre feeds the gradients.
		this.bounds.left = bounds.centerX() - bounds.width() / 1.5f;
		this.bounds.right = bounds.centerX() + bounds.width() / 1.5f;
		this.bounds.top = bounds.centerY() - bounds.width() / 1.5f;
		this.bounds.bottom = bounds.centerY() + bounds.width() / 1.5f;
		initGradients();
	}
	
	private void initGradients() {

		//The sweep paint
		sweepPaint = new Paint();
		sweepPaint.setAntiAlias(true);
		sweepPaint.setStyle(android.graphics.Paint.Style.STROKE);
		
		// Transparent for the first half turn, then ramping to full colour at the end of the turn,
		// next to the line drawn at angle 0.
		SweepGradient gradient = new SweepGradient(bounds.centerX(), bounds.centerY(), new int[]{ 0, 0x0, sweepColorEnd}, new float[]{0, 0.5f, 1} );
		sweepPaint.setShader(gradient);

		sweepPaint.setStrokeWidth(ringWidth);
		
		//The fill paint
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(android.graphics.Paint.Style.FILL);
		
		SweepGradient fillGradient = new SweepGradient(bounds.centerX(), bounds.centerY(), new int[] {0, 0x0, sweepFillColor}, new float[] {0, 0.5f, 1});
		fillPaint.setShader(fillGradient);
	}
	
	
	@Override
	public void start() {
		// A sweep still fading out after stop keeps running and its frames, and fades in again.
		animState = STATE_SHOWING;
		if (!running) {
			running = true;
			scheduleNextFrame();
		}
	}
	
	public void  restart() {
		if (running) {
			// Zeroing alpha makes a running sweep fade in again from nothing.
			alpha = 0;
			running = false;
		}
		
		start();
	}
	
	@Override
	public void stop() {
		// Does not halt at once: run() fades alpha to 0, then clears running and stops scheduling.
		animState = STATE_FINISHING;
	}
	
	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		
		Rect r = getBounds();
		int size = r.width();
		float cx = r.centerX();
		float cy = r.centerY();
		
		//Draw radius
		ringPaint.setAlpha(127);
		ringPaint.setStrokeWidth(ringStrokeWidth);
		canvas.drawCircle(cx, cy, size/7.2f, ringPaint);
		
		ringPaint.setAlpha(102);
		ringPaint.setStrokeWidth(ringStrokeWidth-1);
		canvas.drawCircle(cx, cy, size/4.2352943f, ringPaint);

		ringPaint.setAlpha(76);
		ringPaint.setStrokeWidth(ringStrokeWidth-2);
		canvas.drawCircle(cx, cy, size/3.0f, ringPaint);

		ringPaint.setAlpha(51);
		ringPaint.setStrokeWidth(ringStrokeWidth-3);
		float widerRadius = size/2.25f;  //outer radius
		canvas.drawCircle(cx, cy, size/2.25f, ringPaint);
		
		// The sweep is drawn only while running, so after a full fade only the rings remain.
		if (running) {
			//Rotate
			int saveCount = canvas.save();
			canvas.rotate(rotation, cx, cy);
			
			//The line to
			sweepPaint.setAlpha(alpha);
			fillPaint.setAlpha(alpha);
			canvas.drawLine(widerRadius+cx, cy, cx, cy, sweepPaint);
			
			//The gradient
			canvas.drawCircle(cx, cy, widerRadius, sweepPaint);
			
			//The fill
			canvas.drawCircle(cx, cy, widerRadius, fillPaint);
			canvas.restoreToCount(saveCount);
		}
	}

	@Override
	/**
	 * Remain empty now.
	 */
	public void setAlpha(int alpha) {
	}

	@Override
	/**
	 * Remain empty now.
	 */
	public void setColorFilter(ColorFilter colorFilter) {
		//reserved 
	}
	
	@Override
	public boolean setVisible(boolean visible, boolean restart) {
		boolean changed = super.setVisible(visible, restart);
		if (visible) {
			// Becoming visible, or an explicit restart, rewinds the rotation and fades in again.
			// Hiding only unschedules frames and leaves running set.
			if (changed || restart) {
				rotation = 0;
				alpha = 0;
				animState = STATE_SHOWING;
				scheduleNextFrame();
			}
		} else {
			unscheduleSelf(this);
		}
		return changed;
	}

	@Override
	public int getOpacity() {
		return 0;
	}
	
	private void scheduleNextFrame() {
		// Unscheduling first keeps a single frame callback pending.
		unscheduleSelf(this);
		
		// 40 ms between frames, 25 per second.
		long next = SystemClock.uptimeMillis() + 1000 / 25;
		scheduleSelf(this, next);
	}

	/**
	 * runnable to schedule 25 frames per second.
	 */
	@Override
	public void run() {
		rotation += angleStep;
		// Wraps before reaching 360, so rotation stays between 0 and 360 - angleStep.
		if (rotation > 360-angleStep) {
			rotation = 0;
		} 
		
		// Finishing ends only after alpha has fully reached 0, so the sweep fades out rather than
		// vanishing.
		if (animState == STATE_FINISHING && alpha == 0) {
			running = false;
			unscheduleSelf(this);
			return;
		}
		
		if (animState == STATE_SHOWING && alpha < 255) {
			alpha += alphaStep;
			alpha = Math.min(alpha, 255);
		} else if (animState == STATE_FINISHING && alpha > 0) {
			alpha -= alphaStep;
			alpha = Math.max(0, alpha);
		}

		invalidateSelf();

		scheduleNextFrame();
	}

}
