/*
 * A row showing a rating and how many duplicates have it, filled from a DuplicateInfo. The rating
 * is not stored separately and is read back by parsing the text view.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.models.DuplicateInfo;

public class DuplicatesRating extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView ratingView;
    AutoResizeTextView countView;

    public DuplicatesRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.duplicates_rating, this);

        ratingView = (AutoResizeTextView) findViewById(R.id.rating);
        countView = (AutoResizeTextView) findViewById(R.id.count);
    }

    /**
     * Both values are written as plain decimal text, which is what getRating parses back.
     */
    public void set(DuplicateInfo duplicateInfo) {
        ratingView.setText(String.valueOf(duplicateInfo.getRating()));
        countView.setText(String.valueOf(duplicateInfo.getCount()));
    }

    public int getRating() {
        // Parses the displayed text, so the value is whatever set last wrote; text that is not an
        // integer throws NumberFormatException.
        return Integer.valueOf(ratingView.getText().toString());
    }
}
