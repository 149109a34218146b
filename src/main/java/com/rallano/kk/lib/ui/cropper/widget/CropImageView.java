package com.rallano.kk.lib.ui.cropper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with a crop frame over it. Dragging inside the frame moves it, dragging near a
 * corner resizes it; getCroppedImage returns the framed part of the bitmap.
 */
public class CropImageView extends ImageView {

	private static final int TOUCH_SLOP = 40;
	private final Paint framePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private Bitmap bitmap;
	/** Crop frame in view coordinates; empty until the image is laid out. */
	private final RectF frame = new RectF();
	private final RectF imageRect = new RectF();
	private float lastX, lastY;
	private int corner = -1;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		shadePaint.setColor(0x88000000);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
		frame.setEmpty();
		invalidate();
	}

	/** Turns the image by the given degrees. */
	public void rotateImage(int degrees) {
		if (bitmap != null) {
			Matrix m = new Matrix();
			m.postRotate(degrees);
			setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
		}
	}

	private void updateImageRect() {
		if (bitmap == null || getDrawable() == null) {
			imageRect.setEmpty();
			return;
		}
		imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageMatrix().mapRect(imageRect);
		imageRect.offset(getPaddingLeft(), getPaddingTop());
		if (frame.isEmpty()) {
			frame.set(imageRect);
			frame.inset(imageRect.width() / 10, imageRect.height() / 10);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateImageRect();
		if (!frame.isEmpty()) {
			canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
			canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
			canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
			canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
			canvas.drawRect(frame, framePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			corner = -1;
			float[][] corners = { { frame.left, frame.top }, { frame.right, frame.top },
					{ frame.left, frame.bottom }, { frame.right, frame.bottom } };
			for (int i = 0; i < 4; i++) {
				if (Math.abs(x - corners[i][0]) < TOUCH_SLOP && Math.abs(y - corners[i][1]) < TOUCH_SLOP) {
					corner = i;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX, dy = y - lastY;
			if (corner < 0) {
				dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
				dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
				frame.offset(dx, dy);
			} else {
				if (corner % 2 == 0) {
					frame.left = Math.max(imageRect.left, Math.min(frame.right - TOUCH_SLOP, frame.left + dx));
				} else {
					frame.right = Math.min(imageRect.right, Math.max(frame.left + TOUCH_SLOP, frame.right + dx));
				}
				if (corner < 2) {
					frame.top = Math.max(imageRect.top, Math.min(frame.bottom - TOUCH_SLOP, frame.top + dy));
				} else {
					frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + TOUCH_SLOP, frame.bottom + dy));
				}
			}
			invalidate();
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	/** The part of the bitmap inside the crop frame, or the whole bitmap before it was laid out. */
	public Bitmap getCroppedImage() {
		if (bitmap == null || frame.isEmpty() || imageRect.isEmpty()) {
			return bitmap;
		}
		float scale = bitmap.getWidth() / imageRect.width();
		int left = Math.max(0, (int) ((frame.left - imageRect.left) * scale));
		int top = Math.max(0, (int) ((frame.top - imageRect.top) * scale));
		int width = Math.min(bitmap.getWidth() - left, (int) (frame.width() * scale));
		int height = Math.min(bitmap.getHeight() - top, (int) (frame.height() * scale));
		return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
	}
}
