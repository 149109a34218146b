/*
 * Drawable that renders a CharSequence through a StaticLayout as wide as the text's desired width.
 * Size, typeface, style and colour start from the theme's textAppearance. The setters change the
 * shared TextPaint and rebuild the layout, which also resets bounds, the source of the intrinsic
 * size. Colour comes from a ColorStateList resolved against the drawable state. onBoundsChange
 * overwrites bounds, so after setBounds the intrinsic size follows the assigned rectangle.
 */
package com.rallano.kk.lib.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextLayoutDrawable extends Drawable {

	/**
	 * Used to find the style resource the theme names as its textAppearance.
	 */
	private static final int[] TEXT_APPEARANCE_ATTRS = new int[] { android.R.attr.textAppearance };

	/**
	 * Array order sets the switch cases below: getIndex returns positions in this array, so 0 is
	 * size, 1 typeface, 2 style and 3 colour.
	 */
	private static final int[] TEXT_STYLE_ATTRS = new int[] { android.R.attr.textSize,
			android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor };
	
	private Layout.Alignment	alignment 		= 	Layout.Alignment.ALIGN_NORMAL;
	private Path 				textPath;
	
	private CharSequence		text	=	"";
	private Resources 			resources;
	private ColorStateList 		textColor;
	private Rect 				bounds;
	
	private TextPaint 			paint;

	private StaticLayout 		layout;

	public TextLayoutDrawable(Context context) {
		this.resources = context.getResources();
		this.bounds = new Rect();
		this.paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		this.paint.density = resources.getDisplayMetrics().density;
		this.paint.setDither(true);

		int attributeSetId = -1;
		TypedArray appearance = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTRS);
		// Stays -1 when the theme sets no textAppearance, and style reading is then skipped.
		attributeSetId = appearance.getResourceId(0, -1);
		appearance.recycle();

		TypedArray spansAttributes = attributeSetId != -1 ? context.obtainStyledAttributes(
				attributeSetId, TEXT_STYLE_ATTRS) : null;

		int typefaceIndex = -1;
		int styleIndex = -1;

		// Fallback used when the appearance gives no size: 15 raw pixels, not dp.
		int textSize = 15;
		ColorStateList textColor = null;
		if (spansAttributes != null) {
			// Only attributes present in the style are visited, so missing ones keep their
			// defaults.
			for (int i = 0, count = spansAttributes.getIndexCount(); i < count; ++i) {
				int attr = spansAttributes.getIndex(i);

				switch (attr) {
				case 0:
					textSize = spansAttributes.getDimensionPixelSize(attr, textSize);
					break;
				case 1:
					typefaceIndex = spansAttributes.getInt(attr, typefaceIndex);
					break;
				case 2:
					styleIndex = spansAttributes.getInt(attr, styleIndex);
					break;
				case 3:
					textColor = spansAttributes.getColorStateList(attr);
					break;
				}
			}

			spansAttributes.recycle();
		}

		// Black is used when the appearance gives no colour.
		if (null == textColor) {
			textColor = ColorStateList.valueOf(Color.BLACK);
		}

		// Colour is set before size because setTextSizePx may build the layout.
		this.setTextColorList(textColor);
		this.setTextSizePx(textSize);

		Typeface typeface = null;
		// Maps typeface enum values 1 to 3 to the system families; any other value leaves null,
		// the default family.
		switch (typefaceIndex) {
		case 1:
			typeface = Typeface.SANS_SERIF;
			break;
		case 2:
			typeface = Typeface.SERIF;
			break;
		case 3:
			typeface = Typeface.MONOSPACE;
			break;
		}

		this.setTypefaceStyle(typeface, styleIndex);
	}

	public void setText(CharSequence t) {
		// Null becomes an empty string, so the layout is always built from non-null text.
		this.text = t == null ? "" : t;
		this.updateLayout();
	}

	public void setTextSize(int unit, float size) {
		// Converts to pixels with the display metrics; for example, 10 dp at density 2.0 gives 20
		// px.
		this.setTextSizePx(TypedValue.applyDimension(unit, size,
				resources.getDisplayMetrics()));
	}

	private void setTextSizePx(float size) {
		// An unchanged size skips the layout rebuild.
		if (size != paint.getTextSize()) {
			paint.setTextSize(size);
			this.updateLayout();
		}
	}

	public void setTypeface(Typeface tf) {
		// Compared by identity; a different but equal Typeface still triggers a rebuild.
		if (this.paint.getTypeface() != tf) {
			this.paint.setTypeface(tf);
			this.updateLayout();
		}
	}

	public void setTypefaceStyle(Typeface family, int style) {
		if (style > 0) {
			family = family == null ? Typeface.defaultFromStyle(style)
					: Typeface.create(family, style);

			this.setTypeface(family);

			int oldStyle = family != null ? family.getStyle() : 0;

			// Style bits the chosen typeface lacks are faked on the paint. For example,
			// BOLD_ITALIC on a font that is only bold leaves ITALIC, giving a -0.25 skew and no
			// fake bold.
			int need = style & ~oldStyle;

			paint.setFakeBoldText((need & Typeface.BOLD) != 0);
			paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
		} else {
			// A style of zero or below clears any faked bold or skew before the family is applied.
			paint.setFakeBoldText(false);
			paint.setTextSkewX(0);
			this.setTypeface(family);
		}
	}

	public void setTextColorValue(int color) {
		this.setTextColorList(ColorStateList.valueOf(color));
	}

	public void setTextColorList(ColorStateList colors) {
		this.textColor = colors;
		// Applies the colour for the current state right away.
		this.updateColor(this.getState());
	}

	private void updateLayout() {
		if (null != textPath) {
			layout = null;
			bounds.setEmpty();
		} else {
			// Rounded up so the width holds the text; for example, 87.3 px becomes an 88 px
			// layout, which breaks lines only where the text itself does.
			final double textWidth = Math.ceil(Layout.getDesiredWidth(text, paint));
			// Uses normal line spacing with no extra and no font padding, so bounds match the
			// text's own height.
			layout = new StaticLayout(text, paint, (int) textWidth, alignment, 1.0f, 0f, false);
			bounds.set(0, 0, layout.getWidth(), layout.getHeight());
		}
		this.invalidateSelf();
	}

	private boolean updateColor(final int[] state) {
		boolean changed = false;
		// Falls back to -1 when no state entry matches.
		int currentColor = textColor.getColorForState(state, -1);
		// Reports a change only when the colour really differs, so state changes redraw only when
		// needed.
		if (paint.getColor() != currentColor) {
			paint.setColor(currentColor);
			changed = true;
		}
		return changed;
	}
	
	@Override
	protected void onBoundsChange(Rect bounds) {
		// Replaces the layout-derived size with the assigned bounds.
		this.bounds.set(bounds);
	}

	@Override
	public boolean isStateful() {
		return textColor.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		return this.updateColor(state);
	}

	@Override
	public int getIntrinsicHeight() {
		// -1 tells callers there is no intrinsic size while bounds are empty.
		return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top;
	}

	@Override
	public int getIntrinsicWidth() {
		return bounds.isEmpty() ? -1 : bounds.right - bounds.left;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = this.getBounds();
		// Saved and restored so the translation does not leak into later drawing on the same
		// canvas.
		int count = canvas.save();
		// Moves the origin to the bounds' top-left, since the layout draws at (0, 0).
		canvas.translate(bounds.left, bounds.top);
		if (null == textPath) {
			layout.draw(canvas);
		} else {
			canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
		}
		canvas.restoreToCount(count);
	}

	@Override
	public void setAlpha(int alpha) {
		if(paint.getAlpha() != alpha){
			paint.setAlpha(alpha);
		}
	}

	@Override
	public int getOpacity() {
		return paint.getAlpha();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if(paint.getColorFilter() != cf){
			paint.setColorFilter(cf);
		}
	}
}
