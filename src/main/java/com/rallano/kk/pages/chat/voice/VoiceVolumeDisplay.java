/*
 * Shows a volume meter: the icon is drawn, then its alpha shape is painted in the mask color over
 * the bottom volume percent of the view. setVolume either sets the level at once or starts a
 * TranslateAnimation from the old level to the new one. draw reads the current level back from the
 * animation's x translation and keeps redrawing until the animation ends. On a GLES recording
 * canvas, the view is switched to a software layer through reflection.
 */
package com.rallano.kk.pages.chat.voice;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.rallano.kk.Attrs;
import com.rallano.kk.R;
import com.rallano.kk.lib.util.ReflectUtils;

import java.lang.reflect.Method;

public class VoiceVolumeDisplay extends View {
	
	private Bitmap icon;
	/**
	 * Alpha-only copy of icon, so maskPaint's color fills only the icon's shape.
	 */
	private Bitmap alphaMask;
	/**
	 * srcRect covers the whole icon; dstRect is the view bounds set in onLayout.
	 */
	private Rect srcRect,dstRect;
	
	private Animation animation;
	private Transformation animationTransformation=null;
	
	private int volume=50; //音量, 取值范围: 0~100
	
	private Paint iconPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint maskPaint=new Paint();
		
	public VoiceVolumeDisplay(Context context) {
		super(context);
		initFromResources(context);
	}
	
	public VoiceVolumeDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}
	
	public VoiceVolumeDisplay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}
	
	private void initFromResources(Context context) {
		Resources res=context.getResources();		
		setBitmaps(res.getColor(R.color.voice_record_mark_bg),
				BitmapFactory.decodeResource(res, R.drawable.ic_voice_record));
	}
	
	private void initFromAttributes(Context context, AttributeSet attrs) {
		// Index 0 is the mask color and index 1 the icon; a drawable that is not a BitmapDrawable
		// falls back to the default icon.
		TypedArray attr=context.obtainStyledAttributes(attrs, Attrs.VoiceVolumeDisplay);
		if (attr==null) {
			initFromResources(context);
			return;
		}
		int maskColor=attr.getColor(0, R.color.voice_record_mark_bg);
		Drawable drawable=attr.getDrawable(1);
		Bitmap iconBitmap=(drawable!=null&&drawable instanceof BitmapDrawable)?
			((BitmapDrawable)drawable).getBitmap():BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_voice_record);
		setBitmaps(maskColor, iconBitmap);
	}
	
	private void setBitmaps(int maskColor, Bitmap iconBitmap) {
		icon=iconBitmap;
		alphaMask=icon.extractAlpha();
		srcRect=new Rect(0, 0, icon.getWidth(), icon.getHeight());
		maskPaint.setColor(maskColor);
	}
	
	/** 
	 * 设置音量数值
	 * @param value: 音量数值, 范围0~100
	 * @param animate: 是否显示动画效果
	 */
	public void setVolume(int value, boolean animate) {
		if (animate) {
			// The animation's x translation stands for the volume, not pixels; the volume field
			// itself is updated in draw.
			animation=new TranslateAnimation(volume, value, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.initialize(getWidth(), getHeight(), 
					getWidth(), getHeight());
			// 5 ms per volume step, e.g. 20 to 80 takes 300 ms; an unchanged value starts nothing.
			int duration=Math.abs(value-volume)*5; //ms
			if (duration>0) {
				animation.setDuration(duration);
				animation.start();
			}
		} else {
			volume=value;
		}
		postInvalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		boolean started=false;		 
		// After switching to a software layer, another frame is requested.
		if(isGlesCanvas(canvas)) 
		{
			setSWLayerTypeForHoneyComb(VoiceVolumeDisplay.this);
			postInvalidate();
		}
		if (animation!=null) {
			if (animationTransformation==null) {
				animationTransformation=new Transformation();
			}
			started=animation.getTransformation(System.currentTimeMillis(), 
					animationTransformation);
			float[] mv=new float[9];
			animationTransformation.getMatrix().getValues(mv);
			// The x translation is the interpolated volume, e.g. 50 halfway from 20 to 80.
			volume=(int)mv[Matrix.MTRANS_X];
			// false means the animation has ended; the last value stays in volume.
			if (started==false) {
				animation=null;
			}
		}
		drawVolume(canvas);
		if (started) {
			postInvalidate();
		}		
	}
	
	
	public boolean isGlesCanvas(Canvas canvas)
	{
		return canvas.getClass().toString().equals("class android.view.GLES20RecordingCanvas");
	}
	
        /**
         * Looks up LAYER_TYPE_SOFTWARE and setLayerType by reflection, does nothing before API 14,
         * and ignores failures for each view.
         */
        public void setSWLayerTypeForHoneyComb(View... views)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
			{
				return;
			}
			int layerType = ReflectUtils.getStaticIntField(View.class, "LAYER_TYPE_SOFTWARE");
			Class params[] = new Class[]{int.class, Paint.class};
			Method setLayerType = null;
			try
			{
				setLayerType = View.class.getMethod( "setLayerType",params);
			}
			catch(Exception e)
			{
				return;
			}
			if (setLayerType != null)
				 {
				 Object args[] =  new Object[]{layerType, null};
				 for(View view : views)
				 {
					 try {
					 setLayerType.invoke(view, args);
					 }
					 catch(Exception e)
					 {
						 
					 }
				 }
			 }
		}
	
	private void drawVolume(Canvas canvas) {
		int height=getHeight();		
		canvas.drawBitmap(icon, srcRect, dstRect, iconPaint);
		canvas.save();
		// Masks the rows from (100 - volume)% of the height down to the bottom; e.g. volume 30 on
		// a 200 px view covers rows 140 to 200.
		canvas.clipRect(0f, (100-volume)*height/100, getWidth(), height);
		canvas.drawBitmap(alphaMask, srcRect, dstRect, maskPaint);
		canvas.restore();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		dstRect=new Rect(0, 0, right-left, bottom-top);
	}	
	
}
