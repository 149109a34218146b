package com.rallano.kk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

/**
 * Chainable wrapper over SpannableStringBuilder. offset must always equal the builder length,
 * because spans are placed from it.
 */
public class RichTextBuilder {

    private boolean colorEnabled = false;

    private int color;

    private SpannableStringBuilder builder;

    private Context context;

    private int offset = 0;

    public RichTextBuilder(Context ctx) {
        builder = new SpannableStringBuilder();
        this.context = ctx;
    }

    /**
     * Once setColor is called, every later append is colored, since nothing turns colorEnabled
     * off. Null text throws.
     */
    public RichTextBuilder append(CharSequence text) {
        builder.append(text);
        applyColorSpan(offset, offset + text.length());

        offset += text.length();
        return this;
    }

    private void applyColorSpan(int start, int end) {
        if (colorEnabled) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    private static final String PLACE_HOLDER = "[bitmap]";

    /**
     * The placeholder text must be appended first, because appendBitmap spans the next
     * PLACE_HOLDER.length() characters from offset.
     */
    public RichTextBuilder appendImageResource(int resId) {
        builder.append(PLACE_HOLDER);

        Resources res = context.getResources();
        Bitmap bm = BitmapFactory.decodeResource(res, resId);
        return appendBitmap(bm);
    }

    /**
     * Expects the placeholder already in the builder at offset. Without it, the span range passes
     * the end and setSpan throws.
     */
    public RichTextBuilder appendBitmap(Bitmap bm) {
        ImageSpan span = new ImageSpan(context, bm);
        builder.setSpan(span, offset, (offset + PLACE_HOLDER.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        offset += PLACE_HOLDER.length();
        return this;
    }

    public RichTextBuilder setColor(int color) {
        this.color = color;
        this.colorEnabled = true;
        return this;
    }

    public RichTextBuilder setColorResource(int resId) {
        Resources res = context.getResources();
        int color = res.getColor(resId);
        return setColor(color);
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    /**
     * Both return the live builder, so later appends show through.
     */
    public Spannable getSpannable() {
        return builder;
    }

    public SpannableStringBuilder getBuilder() {
        return builder;
    }

}
