/*
 * A player list row that pairs a small card view with club, league and nation labels. Callers set
 * each label on its own and fill the card through getCard. The context must be a MainActivity,
 * which the constructor casts to read the starting text color.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class PlayerRow extends LinearLayout {

    MainActivity activity;
    CardSmall card;
    AutoResizeTextView clubText;
    AutoResizeTextView leagueText;
    AutoResizeTextView nationText;

    public PlayerRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.player_row, this);
        card = (CardSmall) findViewById(R.id.card);
        clubText = (AutoResizeTextView) findViewById(R.id.club_text);
        leagueText = (AutoResizeTextView) findViewById(R.id.league_text);
        nationText = (AutoResizeTextView) findViewById(R.id.nation_text);
        clubText.setTypeface(MainActivity.typefaceRegular);
        leagueText.setTypeface(MainActivity.typefaceRegular);
        nationText.setTypeface(MainActivity.typefaceRegular);
        // All three labels start in the black_ea color, and a later setTextColor call recolors all
        // three at once.
        setTextColor(activity.getResources().getColor(R.color.black_ea));
    }


    public void setClubText(String text) {
        clubText.setText(text);
    }

    public void setLeagueText(String text) {
        leagueText.setText(text);
    }

    public void setNationText(String text) {
        nationText.setText(text);
    }

    public void setTextColor(int color) {
        clubText.setTextColor(color);
        leagueText.setTextColor(color);
        nationText.setTextColor(color);
    }

    /**
     * Returns the inner card view itself, so changes made through it show in this row.
     */
    public CardSmall getCard() {
        return card;
    }
}
