/*
 * Shows one nation tile in the card collection: set stores the filter's id, picks a flag image by
 * that id and fills the name and count labels. The context must be a MainActivity, because the
 * constructor casts it and passes it to the image loader.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.models.CardFilter;

public class MyCardsNation extends LinearLayout {

    MainActivity activity;
    com.synotor.fut17draft.utils.ImageLoader imageLoader;
    ImageView card;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;
    int nationId;
    /**
     * Holds the result of the Large_Nations lookup from the latest set call, and is null when the
     * fallback image was shown instead.
     */
    Bitmap largeImage;


    public MyCardsNation(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_nation, this);
        imageLoader = new com.synotor.fut17draft.utils.ImageLoader(activity);
        card = (ImageView) findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.typefaceRegular);
        countText.setTypeface(MainActivity.typefaceRegular);
    }

    public void set(CardFilter cardFilter) {
        nationId = cardFilter.getId();
        // Both lookups use the same key, "nation_" followed by the id (for example nation_45), and
        // differ only in the third argument.
        largeImage = imageLoader.loadBitmap("", "nation_" + String.valueOf(cardFilter.getId()), "Large_Nations");
        // Fall back to the regular flag when no large one exists
        if(largeImage == null)
            card.setImageBitmap(imageLoader.loadBitmap("", "nation_" + String.valueOf(cardFilter.getId()), "Nations"));
        else
            card.setImageBitmap(largeImage);
        nameText.setText(cardFilter.getName());
        // Shown as count over total, so 3 and 11 give 3/11.
        countText.setText(cardFilter.getCount() + "/" + cardFilter.getTotal());
    }

    /**
     * Overrides View.getId to return the nation id from the last set call, or 0 before any call.
     */
    @Override
    public int getId() {
        return nationId;
    }
}
