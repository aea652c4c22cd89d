/*
 * A single-label view that inflates its layout into itself, starts the label in the shared regular
 * typeface, and lets callers change its text, typeface and color.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class PositionDisplay extends LinearLayout {

    AutoResizeTextView text;

    public PositionDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.position_display, this);
        text = (AutoResizeTextView) findViewById(R.id.text);
        text.setTypeface(MainActivity.typefaceRegular);
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Replaces the regular typeface that the constructor set.
     */
    public void setTypeface(Typeface typeface) {
        this.text.setTypeface(typeface);
    }

    public void setColor(int color) {
        text.setTextColor(color);
    }
}
