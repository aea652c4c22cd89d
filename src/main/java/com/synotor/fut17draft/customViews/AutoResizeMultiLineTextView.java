/*
 * Narrows the fit test of AutoResizeTextView to wrapped text. The parent's fitText loop still
 * steps the size down one pixel at a time, and this override only decides whether the wrapped text
 * at a trial size is no taller than the available height.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * AutoResizeTextView that wraps its text onto several lines and shrinks it until all the lines fit
 * its height.
 */
public class AutoResizeMultiLineTextView extends AutoResizeTextView {

    public AutoResizeMultiLineTextView(Context context) {
        super(context);
    }

    public AutoResizeMultiLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeMultiLineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    boolean fits(TextPaint paint, int width, int height) {
        // Lays the text out afresh at the trial paint size, wrapping at the given width, with the
        // view's own line spacing and font padding, so the measured height matches what the view
        // will draw.
        return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= height;
    }
}
