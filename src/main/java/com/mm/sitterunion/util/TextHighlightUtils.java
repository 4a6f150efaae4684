/*
 * Colors the first occurrence of a substring in a TextView's text, either replacing the view's
 * text or appending to it.
 */
package com.mm.sitterunion.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlightUtils {
    private TextHighlightUtils() {
    }

    public static void setHighlightText(TextView textView, String src, String toHighlight, int color) {
        // Only the first match is colored; an empty toHighlight matches at 0 and gives an empty
        // span.
        int start = src.indexOf(toHighlight);
        if (start != -1) {
            SpannableString spannableString = new SpannableString(src);
            // Example: src "price 30" with toHighlight "30" gives start 6 and end 8.
            // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its
            // end.
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + toHighlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(src);
        }
    }

    public static void appendHighlightText(TextView textView, String src, String toHighlight, int color) {
        int start = src.indexOf(toHighlight);
        if (start != -1) {
            SpannableString spannableString = new SpannableString(src);
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + toHighlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.append(spannableString);
        } else {
            textView.append(src);
        }
    }

}
