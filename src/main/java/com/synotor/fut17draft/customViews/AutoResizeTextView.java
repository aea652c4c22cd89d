/*
 * Shrinks the text size in whole pixels until the text fits the view's content area, and reruns
 * the search whenever the view's size or its text changes. The size read at construction is the
 * ceiling each search starts from, so text can grow back after an earlier shrink. fits is the only
 * test the search uses, and subclasses override it to change what fitting means.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size, from the size it was inflated with, until the text fits its
 * width and height on one line.
 */
public class AutoResizeTextView extends TextView {

    /**
     * Text size in pixels as inflated; only the constructor sets it, because fitText changes the
     * view's size through super.setTextSize and leaves this field alone.
     */
    float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        fitText(width, height);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth(), getHeight());
    }

    void fitText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Returns before layout, when width and height are still 0; this includes text set during
        // the TextView constructor, while maxTextSize is not yet read.
        if (availableWidth <= 0 || availableHeight <= 0) return;
        // Works on a copy so trial sizes never touch the view's own paint until the final size is
        // chosen.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Downward search that stops at 1 px even if the text still doesn't fit. Example: a 40 px
        // maximum with text that first fits at 33 px gives 7 failed tests, then size 33.
        while (size > 1 && !fits(paint, availableWidth, availableHeight)) {
            size--;
            paint.setTextSize(size);
        }
        // COMPLEX_UNIT_PX because size is in pixels, like getTextSize; the default sp unit would
        // scale it a second time.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    boolean fits(TextPaint paint, int width, int height) {
        // One-line test: the whole string's measured width must fit the width, and one line's font
        // spacing must fit the height.
        return paint.measureText(getText().toString()) <= width && paint.getFontSpacing() <= height;
    }
}
