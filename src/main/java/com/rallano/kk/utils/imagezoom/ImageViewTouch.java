package com.rallano.kk.utils.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with a pinch or a double tap and pans a zoomed image with drags and
 * flings. Scale 1 is the default: the image fitted to the view (DisplayType.FIT_TO_SCREEN) or at
 * its own size (NONE), turned by rotateTo.
 */
public class ImageViewTouch extends ImageView {

    private static final float DEFAULT_MAX_SCALE = 3f;

    boolean scaleEnabled = true;
    boolean doubleTapEnabled = true;
    boolean userScaled;
    /** 1 while the user zoomed with a pinch. */
    int zoomState;
    SingleTapListener singleTapListener;
    DoubleTapListener doubleTapListener;
    final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ZoomListener zoomListener;
    private OnDrawableScrollListener scrollListener;
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private float minScale = 1f;
    private float maxScale = DEFAULT_MAX_SCALE;
    private float rotation;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        updateBaseMatrix();
    }

    public void setSingleTapListener(SingleTapListener listener) {
        singleTapListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        doubleTapListener = listener;
    }

    public void setImageScaleListener(ZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnDrawableScrollListener(OnDrawableScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Shows bitmap with matrix as the user's zoom and pan (null for none); minZoom and maxZoom
     * replace the scale limits when positive.
     */
    public void displayBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        minScale = minZoom > 0 ? minZoom : 1f;
        maxScale = maxZoom > 0 ? maxZoom : DEFAULT_MAX_SCALE;
        super.setImageBitmap(bitmap);
        suppMatrix.reset();
        if (matrix != null) {
            suppMatrix.set(matrix);
        }
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix == null) {
            return;
        }
        suppMatrix.reset();
        updateBaseMatrix();
    }

    /** Current image matrix on the screen. */
    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return new Matrix(displayMatrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth(), vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
            boolean turned = ((int) rotation / 90) % 2 != 0;
            float w = turned ? dh : dw, h = turned ? dw : dh;
            float scale = displayType == DisplayType.FIT_TO_SCREEN ? Math.min(vw / w, vh / h) : 1f;
            baseMatrix.postTranslate(-dw / 2, -dh / 2);
            baseMatrix.postRotate(rotation);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate(vw / 2f, vh / 2f);
        }
        apply();
    }

    private void apply() {
        setImageMatrix(getDisplayMatrix());
    }

    /** Bounds of the image on the screen, or null without an image. */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        return rect;
    }

    /** Moves the image so that it covers the view, or is centred where it is smaller. */
    private void center() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** The scale at which the image shows as set by the display type. */
    public float getDefaultScale() {
        return 1f;
    }

    /** Scale a double tap at scale goes to: the maximum, or back to the default from there. */
    protected float nextDoubleTapScale(float scale, float maxZoom) {
        return scale + 0.1f >= maxZoom ? getDefaultScale() : maxZoom;
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        float current = getScale();
        if (current > 0) {
            float delta = scale / current;
            suppMatrix.postScale(delta, delta, centerX, centerY);
            center();
            apply();
            if (zoomListener != null) {
                zoomListener.onZoomChanged(getScale());
            }
        }
    }

    /** Zooms about the view's centre over durationMs. */
    public void zoomTo(float scale, float durationMs) {
        zoomAnimated(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    public void zoomAnimated(float scale, final float centerX, final float centerY, float durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(getScale(), scale);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), centerX, centerY);
            }
        });
        animator.start();
    }

    /** Turns the image to the given degrees; the zoom goes back to the default. */
    public void rotateTo(float degrees) {
        rotation = degrees;
        suppMatrix.reset();
        updateBaseMatrix();
    }

    /** Pans a zoomed-in image; returns false when the image is not zoomed in. */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (getScale() <= getDefaultScale() || scaleDetector.isInProgress()) {
            return false;
        }
        suppMatrix.postTranslate(-distanceX, -distanceY);
        center();
        apply();
        return true;
    }

    /** Moves a zoomed-in image a tenth of a second's worth of the fling. */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onScroll(e1, e2, -velocityX / 10, -velocityY / 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getScale() < getMinScale()) {
                zoomAnimated(getMinScale(), getWidth() / 2f, getHeight() / 2f, 200);
            }
            zoomState = 0;
            if (scrollListener != null) {
                RectF rect = getImageRect();
                if (rect == null || getScale() <= getDefaultScale()) {
                    scrollListener.onDragEnded(0, 0, 0, 0);
                } else {
                    scrollListener.onDragEnded(rect.left, rect.top, rect.width(), rect.height());
                }
            }
        }
        return true;
    }
}
