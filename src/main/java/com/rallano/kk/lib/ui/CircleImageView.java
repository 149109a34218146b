/*
 * Draws the image clipped to a circle by filling a circle with a BitmapShader, optionally under a
 * stroked border ring and over an offset shadow circle. Each image setter reduces its input to a
 * Bitmap and calls updateShader, which rebuilds the shader and paints, derives the three radii
 * from the view size, and fits the bitmap with a centre-crop matrix. onSizeChanged and the
 * geometry setters call the same method, and onDraw only reads its results. Calls made before the
 * three-argument constructor has read the attributes are held in pendingUpdate and replayed at its
 * end.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rallano.kk.Attrs;

/**
 * A View that displays a bitmap as a circle.
 */
public class CircleImageView extends ImageView {

    /**
     * A constant ScaleType to be returned by {@code getScaleType} and not
     * supported in {@code setScaleType}.
     */
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    /**
     * ARGB_8888 keeps alpha, so transparent parts of rendered drawables stay transparent inside
     * the circle.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Inset for shadow and border; the image circle and shader matrix are fitted to this rect.
     */
    private final RectF innerRect = new RectF();
    /**
     * View bounds inset by shadowWidth and shifted against the shadow offset; the border stroke is
     * fitted here.
     */
    private final RectF borderRect = new RectF();
    private final RectF viewRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint shadowPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private int shadowColor = Color.BLACK;
    private int shadowWidth = 0;
    private float shadowX = 0;
    private float shadowY = 0;
    private float pressedRingWidth = 0;

    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Set by updateShader and read by onDraw; they stay zero until a bitmap has been processed.
     */
    private float shadowRadius;
    private float borderRadius;
    private float imageRadius;

    private BitmapShader shader;
    private Bitmap bitmap;
    /**
     * Becomes true only at the end of the three-argument constructor.
     */
    private boolean initialized;
    /**
     * Set when updateShader runs before initialization, so the constructor can replay it once.
     */
    private boolean pendingUpdate;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @SuppressWarnings("deprecation")
    public CircleImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        super.setScaleType(SCALE_TYPE);
        // Paint.setShadowLayer on shapes other than text is not rendered by hardware acceleration
        // on many platform versions, so the view draws in a software layer.
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attributeSet, Attrs.CircleImageView);
        // Indexes into the Attrs.CircleImageView array; border and shadow default to 0 px, and the
        // pressed ring width defaults to 2 px.
        borderWidth = a.getDimensionPixelSize(0, 0);
        borderColor = a.getColor(1, Color.BLACK);
        shadowWidth = a.getDimensionPixelSize(2, 0);
        shadowColor = a.getColor(5, Color.BLACK);
        // getDimensionPixelOffset truncates, whereas getDimensionPixelSize rounds and keeps
        // non-zero sizes at least 1 px.
        shadowX = (float) a.getDimensionPixelOffset(3, 0);
        shadowY = (float) a.getDimensionPixelOffset(4, 0);
        pressedRingWidth = a.getDimension(6, 2.0f);
        a.recycle();

        initialized = true;
        // The superclass constructor may already have set an image, which only marked
        // pendingUpdate.
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.",
                    scaleType));
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            boolean pressed = isPressed();
            float radiusOffset = pressed ? pressedRingWidth : 0.0f;
            if (shadowRadius != 0 && !pressed) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, shadowRadius, shadowPaint);
            }
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius - radiusOffset, imagePaint);
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius - radiusOffset, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader();
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getBorderColor() {
        return borderColor;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getBorderWidth() {
        return borderWidth;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateShader();
    }

    @SuppressWarnings("UnusedDeclaration")
    public float getShadowWidth() {
        return shadowWidth;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setShadowWidth(int shadowWidth) {
        if (this.shadowWidth == shadowWidth) {
            return;
        }
        this.shadowWidth = shadowWidth;
        updateShader();
    }

    @SuppressWarnings("UnusedDeclaration")
    public float getShadowX() {
        return shadowX;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setShadowX(float shadowX) {
        if (this.shadowX == shadowX) {
            return;
        }

        this.shadowX = shadowX;
        updateShader();
    }

    @SuppressWarnings("UnusedDeclaration")
    public float getShadowY() {
        return shadowY;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setShadowY(float shadowY) {
        if (this.shadowY == shadowY) {
            return;
        }

        this.shadowY = shadowY;
        updateShader();
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getShadowColor() {
        return shadowColor;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setShadowColor(int shadowColor) {
        if (this.shadowColor == shadowColor) {
            return;
        }
        this.shadowColor = shadowColor;
        updateShader();
    }

    /**
     * The bitmap is stored as given, with no conversion.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        updateShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = toBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
        updateShader();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable becomes a 1×1 bitmap that the shader
     * matrix scales up to fill the circle. Other drawables are rendered at their intrinsic size.
     * If memory runs out the method returns null, and updateShader then keeps its previous state.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShader() {
        // Fields set from attributes are not ready yet, so the update is deferred.
        if (!initialized) {
            pendingUpdate = true;
            return;
        }

        if (null == bitmap) {
            return;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(shadowWidth, shadowX, shadowY, shadowColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        viewRect.set(0, 0, getWidth(), getHeight());
        // Half the shorter side minus shadowWidth leaves room for the blur. For a 100×100 view
        // with shadowWidth 4, the result is 46.
        shadowRadius = Math.min(viewRect.height() / 2 - shadowWidth,
                viewRect.width() / 2 - shadowWidth);

        borderRect.set(shadowWidth - shadowX,
                shadowWidth - shadowY,
                getWidth() - shadowWidth - shadowX,
                getHeight() - shadowWidth - shadowY);
        // The stroke is centred on its path, so half the border width is subtracted. With
        // shadowWidth 4, no offset and borderWidth 2, borderRect is 92 wide and the radius is 45;
        // the stroke covers 44 to 46.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2, (borderRect.width() - borderWidth) / 2);

        innerRect.set(borderRect.left + borderWidth,
                borderRect.top + borderWidth,
                borderRect.right - borderWidth,
                borderRect.bottom - borderWidth);
        // Continuing that example, innerRect is 6..94, which is 88 wide, so the radius is 44 and
        // it meets the border's inner edge.
        imageRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        updateShaderMatrix();
        invalidate();
    }

    /**
     * Computes a centre-crop transform: scales the bitmap so its shorter side fills innerRect,
     * centres the overflow, then shifts it into innerRect's inset.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Cross-multiplication compares aspect ratios without division. If the bitmap is
        // relatively wider, it is fitted to the height and cropped at the sides.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // The value +0.5 and the int cast round the offset, truncating toward zero. For a 200×100
        // bitmap in an 88×88 rect, scale is 0.88 and dx is -44, which becomes -43, then -37 after
        // adding borderWidth 2 and shadowWidth 4.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth + shadowWidth, (int) (dy + 0.5f) + borderWidth + shadowWidth);

        shader.setLocalMatrix(shaderMatrix);
    }
}
