/*
 * Styles the clickable part of the empty-list message in the link colour with no underline, and
 * forwards taps to a View.OnClickListener.
 */
package com.rallano.kk.pages.giftlist;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rallano.kk.R;

class LinkClickableSpan extends ClickableSpan {
    private final int linkColor;
    View.OnClickListener clickListener;

    public LinkClickableSpan(Context context, View.OnClickListener listener) {
        this.linkColor = context.getResources().getColor(R.color.link_color_text);
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (this.clickListener != null) {
            // The listener receives null rather than the tapped view; both follow click listeners
            // ignore their argument.
            this.clickListener.onClick(null);
        }
        return;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(this.linkColor);
        paint.setUnderlineText(false);
    }
}
