/*
 * Collects styled pieces in one SpannableStringBuilder. Each append adds its text with spans over
 * only its own range and returns this, so calls can chain. parse then puts the built text on a
 * TextView.
 */
package com.tuya.smart.login_country.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds one text from pieces, each with its own size (dp) and colour, and optionally a click
 * action; parse puts the result into a TextView with the links active.
 */
public class TextParser {

    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public TextParser append(String text, int sizeDp, int color) {
        return append(text, sizeDp, color, null);
    }

    public TextParser append(String text, int sizeDp, int color, final View.OnClickListener listener) {
        int start = mBuilder.length();
        mBuilder.append(text);
        int end = mBuilder.length();
        // Spans cover the range this piece took, and EXCLUSIVE_EXCLUSIVE keeps them from spreading
        // over text appended later. The true flag reads the size as dp.
        mBuilder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            mBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Link pieces lose the default underline. This override does not call super,
                    // so the colour still comes from the foreground span added below.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void parse(TextView textView) {
        textView.setText(mBuilder);
        // LinkMovementMethod makes the clickable spans respond to taps. The transparent highlight
        // hides the colour a tap would otherwise paint.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }
}
