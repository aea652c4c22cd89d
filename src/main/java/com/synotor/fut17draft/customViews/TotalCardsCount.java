/*
 * A label showing owned cards against the total card pool, formatted as "owned / total". The total
 * sums the gold, silver, bronze and non-rare gold lists in AppPreferences.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;

public class TotalCardsCount extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView valueText;

    public TotalCardsCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated and valueText stays null, so updateCount is
        // only for the running app.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.total_cards_count, this);
            valueText = (AutoResizeTextView) findViewById(R.id.value);
        }
    }

    /**
     * Example: 120 owned with 400 gold, 300 silver, 200 bronze and 100 non-rare gold shows "120 /
     * 1000".
     */
    public void updateCount() {
        valueText.setText(String.valueOf(CardCollection.ownedCards.size()) + " / " +
                String.valueOf(AppPreferences.goldCards.size() +
                AppPreferences.silverCards.size() +
                AppPreferences.bronzeCards.size() +
                AppPreferences.nonRareGoldCards.size()));
    }

}
