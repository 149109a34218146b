/*
 * Movement method that routes taps in a TextView to clickable text spans and clickable image
 * spans. On press it selects the span under the finger and on release fires its onClick, consuming
 * the event both times. A press or release away from any span clears the selection, and that
 * touch, like every other action, goes on to the default link handling.
 */
package com.rallano.kk.pages.topic.comment;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTouchMethod extends LinkMovementMethod {

	private static LinkTouchMethod instance;

	/**
	 * Created on first use and then reused on each bind.
	 */
	public static LinkTouchMethod getInstance() {
		if (instance == null) {
			instance = new LinkTouchMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Turns view coordinates into layout coordinates: x 50 with left padding 10 and no
			// scroll becomes 40.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			ClickableImageSpan[] imageSpans = buffer.getSpans(off, off, ClickableImageSpan.class);

			// A text span wins over an image span at the same offset, and only the first match is
			// used.
			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					link[0].onClick(widget);
				}
				else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
				}
				return true;
			}
			else if (imageSpans.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					imageSpans[0].onClick(widget);
				}
				else if (action == MotionEvent.ACTION_DOWN) {
					Selection.setSelection(buffer, buffer.getSpanStart(imageSpans[0]), buffer.getSpanEnd(imageSpans[0]));
				}
				return true;
			}
			else {
				Selection.removeSelection(buffer);
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
