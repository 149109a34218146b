/*
 * Converts between plain text and HTML. escapeHtml escapes text for HTML, and stripTags deletes
 * tags and a few entities. htmlToSpannable parses HTML into styled text whose links report clicks
 * to a supplied listener.
 */
package com.rallano.kk.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.rallano.kk.lib.ui.OnTextClickListener;
import com.rallano.kk.lib.ui.TextLinkSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlUtil {
	
    public static String escapeHtml(CharSequence text) {
        StringBuilder out = new StringBuilder();
        escapeInto(out, text, 0, text.length());
        return out.toString();
    }

    private static void escapeInto(StringBuilder out, CharSequence text, int start, int end) {
        // Only <, > and & become entities and spaces get special handling; every other character
        // is copied unchanged.
        for (int i = start; i < end; i++) {
            char c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c == ' ') {
                // A run of n spaces becomes n-1 "&nbsp;" followed by one ordinary space, so "a
                // b" (three spaces) becomes "a&nbsp;&nbsp; b" and HTML keeps the width instead of
                // collapsing it.
                while (i + 1 < end && text.charAt(i + 1) == ' ') {
                    out.append("&nbsp;");
                    i++;
                }

                out.append(' ');
            } else {
                out.append(c);
            }
        }
    }
    
    /**
     * Matches any tag and the entities &nbsp;, &lt; and &gt;. These are deleted, not turned back
     * into characters, and &amp; is left in place.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile(
            "</?[^<>]*>|&nbsp;|&lt;|&gt;");
    
    private static final Pattern TAG_WITH_CONTENT_PATTERN = Pattern.compile(
            "</?[^<>]*>|&nbsp;|&lt;|&gt;|</?[^<>]*>|&nbsp;|&lt;|&gt;|(?<=<style>|<script>|<title>)[^<>]*(?=</)");
    
    public static String stripTags(String str) {
        // Null or empty input returns "" rather than null.
        if (TextUtils.isEmpty(str)) return "";
        Matcher matcher = TAG_PATTERN.matcher(str);
        str = matcher.replaceAll("");
        return str;
    }
    
    public static Spannable htmlToSpannable(String html, OnTextClickListener textClickListener) {
    	Spanned spanned = Html.fromHtml(html);
    	// Wrapping the result in SpannableString gives a mutable copy whose spans can be swapped.
    	SpannableString spannable = new SpannableString(spanned);
    	URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
    	// getSpans returns an array, so removing spans inside the loop does not disturb the
    	// iteration. Each URLSpan is replaced by a TextLinkSpan over the same range with the same
    	// flags, which keeps the link text and URL but routes clicks to textClickListener.
    	for (URLSpan span : spans) {
    		int start = spannable.getSpanStart(span);
    		int end = spannable.getSpanEnd(span);
    		int flag = spannable.getSpanFlags(span);
    		
    		spannable.removeSpan(span);
    		spannable.setSpan(new TextLinkSpan(span.getURL(), textClickListener), start, end, flag);
    	}
    	return spannable;
    }
}
