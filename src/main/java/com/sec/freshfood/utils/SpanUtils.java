/*
 * Append a piece, then call setters to style it. start marks where that piece begins, so each span
 * covers only the latest append; call append before any setter.
 */
package com.sec.freshfood.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each setter styles the text appended last.
 */
public class SpanUtils {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public SpanUtils append(CharSequence text) {
        // Recorded before appending, so start up to length covers exactly the new text.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        return span(new AbsoluteSizeSpan(size, isDp));
    }

    public SpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    private SpanUtils span(Object what) {
        // EXCLUSIVE_EXCLUSIVE keeps later appends from growing this span.
        builder.setSpan(what, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder create() {
        // Returns the live builder, so later appends still change it.
        return builder;
    }
}
