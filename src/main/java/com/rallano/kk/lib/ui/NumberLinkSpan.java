/*
 * Clickable span for runs of three or more digits, drawn underlined in a given colour resource or
 * the default link colour, and passing its text to a listener on click. linkify tags every such
 * run in a Spannable. When LinkSpan is requested and any URL-like text is found, it also spans the
 * whole text with a LinkSpan.
 */
package com.rallano.kk.lib.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.rallano.kk.app.GongHuiApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字链接
 */
public class NumberLinkSpan extends ClickableSpan {

	private final String text;

	private OnNumberClickListener listener;
	
	/**
	 * -1 means no custom colour; paint.linkColor is used instead.
	 */
	private int numberColor = -1;

	public NumberLinkSpan(String text, int numberColor, OnNumberClickListener listener) {
		super();
		this.listener = listener;
		this.text = text;
		this.numberColor = numberColor;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if(this.numberColor != -1){
		    // numberColor is used as a colour resource id, resolved through the application
		    // context.
		    ds.setColor(GongHuiApplication.getInstance().getBaseContext().getResources().getColor(this.numberColor));
		}else{
			ds.setColor(ds.linkColor);
		}
		ds.setUnderlineText(true);
	}

	@Override
	public void onClick(View widget) {

		// The parent's pressed state is cleared before notifying, so the surrounding row does not
		// stay highlighted after the link click.
		View  parent = (View)widget.getParent();
		if (parent != null) {
			parent.setPressed(false);
		}

		if (listener != null) {
			listener.onClick(text);
		}
	}

	/**
	 * @param linkSpanType
	 *            : LinkSpan or NumberLinkSpan
	 */
	public static Spannable linkify(String text, Spannable spannable, Class linkSpanType,
			int color, OnNumberClickListener listener) {

		if (spannable == null) {
			spannable = new SpannableString(text);
		}

		// Matches digit runs of length three or more; in "call 12345 or 12" only "12345" is
		// linked.
		Matcher numberMatcher = Pattern.compile("(\\d{3,})").matcher(spannable);
		if (numberMatcher.find()) {

			// The probing find() moved the matcher, so it is reset to start the loop from the
			// beginning.
			numberMatcher.reset();
			while (numberMatcher.find()) {
				int start = numberMatcher.start();
				int end = numberMatcher.end();

				String numberStr = numberMatcher.group();

				NumberLinkSpan span = null;

				// LinkSpan is assigned to a NumberLinkSpan variable, so it is a subclass and both
				// share this constructor shape.
				if (linkSpanType == LinkSpan.class) {
					span = new LinkSpan(numberStr, color, listener);
				} else {
					span = new NumberLinkSpan(numberStr, color, listener);
				}

				spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		} 
		
		if (linkSpanType == LinkSpan.class) {
			// Looks for an optional scheme or "www", then non-space, non-CJK characters and a dot
			// followed by one of the listed suffixes.
			Matcher urlMatcher = Pattern.compile(
					"(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*")
					.matcher(spannable);

			if (urlMatcher.find()) {
				urlMatcher.reset();

				// One match is enough: the span covers the whole spannable and carries the text
				// argument, on top of any number spans already set.
				LinkSpan span = new LinkSpan(text, color, listener);
				spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannable;
	}

}
