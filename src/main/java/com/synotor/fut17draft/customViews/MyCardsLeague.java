/*
 * Shows one league tile in the card collection: set copies a LeagueCard's id, name and count into
 * the inflated layout and loads the league image by a key built from the id. The context must be a
 * MainActivity, because the constructor casts it and passes it to the image loader.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.models.LeagueCard;

public class MyCardsLeague extends LinearLayout {

    MainActivity activity;
    com.synotor.fut17draft.utils.ImageLoader imageLoader;
    ImageView card;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;
    int leagueId;


    public MyCardsLeague(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_league, this);
        imageLoader = new com.synotor.fut17draft.utils.ImageLoader(activity);
        card = (ImageView) findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.typefaceRegular);
        countText.setTypeface(MainActivity.typefaceRegular);
    }

    public void set(LeagueCard leagueCard) {
        leagueId = leagueCard.getId();
        // The key is "league_" followed by the id, so id 13 gives league_13, passed with "Leagues"
        // as the third argument.
        card.setImageBitmap(imageLoader.loadBitmap("", "league_" + String.valueOf(leagueCard.getId()), "Leagues"));
        nameText.setText(leagueCard.getName());
        // Count over total, so a count of 7 and a total of 20 show as 7/20.
        countText.setText(leagueCard.getCount() + "/" + leagueCard.getTotal());

    }

    /**
     * Overrides View.getId, so this view reports the league id from the last set call, or 0 before
     * any call.
     */
    @Override
    public int getId() {
        return leagueId;
    }
}
