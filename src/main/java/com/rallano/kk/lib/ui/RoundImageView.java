/*
 * ImageView that draws its bitmap inside a rounded rectangle. The corner radius comes from a
 * styled attribute and defaults to 6 pixels. On the first draw after an image change it computes
 * the padded content bounds and builds a BitmapShader scaled to them. If a bitmap is found it
 * fills a rounded rect with that shader; otherwise it falls back to normal ImageView drawing. Each
 * setImage override clears bounds and shaderReady, so the next onDraw rebuilds the shader for the
 * new image.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.rallano.kk.Attrs;

/**
 * 带圆角的ImageView
 */
public class RoundImageView extends ImageView {
	
	/**
	 * -1 marks "not set"; the three-argument constructor replaces any negative value with the
	 * default.
	 */
	private float cornerRadius = -1F;
	
	private BitmapShader shader;
	
	private RectF bounds;
	private Paint paint;
	private boolean shaderReady;
	
	public RoundImageView(Context context) {
		super(context);
		// COMPLEX_UNIT_PX returns the value unchanged, so the default radius is 6 pixels on every
		// screen density.
		cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6,
	                                   context.getResources().getDisplayMetrics());
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs, Attrs.RoundImageView, defStyle, 0);
		if(array != null) {
			// index 0: corner radius
			cornerRadius = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}
		if(cornerRadius < 0) {
			cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 6,
                    context.getResources().getDisplayMetrics());
		}
	}
	
	public RoundImageView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
	protected float getRoundPx() {
		return cornerRadius;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bounds = null;
		shaderReady = false;
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		bounds = null;
		shaderReady = false;
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		bounds = null;
		shaderReady = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A null bounds means the shader must be rebuilt; it is built here because width and
		// height are known only once the view is laid out.
		if(bounds == null) {
		    bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight()- getPaddingBottom());
		    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    updateShader();
		}
		if(shaderReady) {
		    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
		}else {
			super.onDraw(canvas);
		}
	}

    private void updateShader() {
    	Drawable drawable = getDrawable();
    	Bitmap bitmap = null;
    	if(drawable instanceof BitmapDrawable) {
    		bitmap = ((BitmapDrawable) drawable).getBitmap();
    	}else if(drawable instanceof TransitionDrawable) {
    		final TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
    		// For a TransitionDrawable the last (top) layer's bitmap is used, cast as a
    		// BitmapDrawable.
    		bitmap = ((BitmapDrawable)transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1)).getBitmap();
    	}
    	
        if(bitmap != null) {
	        Matrix matrix = new Matrix();
	        // Scales the bitmap to the right and bottom edges of bounds; e.g. a 200x100 bitmap in
	        // a 100x100 view without padding gets factors 0.5 and 1.0.
	        matrix.postScale(bounds.right / bitmap.getWidth(), bounds.bottom / bitmap.getHeight());

	        // CLAMP repeats the edge pixels wherever the scaled bitmap does not cover the rect.
	        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	        shader.setLocalMatrix(matrix);
	        paint.setShader(shader);
	        shaderReady = true;
        }else {
        	// Any other drawable type, or none, makes onDraw use the default ImageView drawing.
        	shaderReady = false;
        }
    }

}
