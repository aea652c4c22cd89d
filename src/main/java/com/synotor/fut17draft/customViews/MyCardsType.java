/*
 * Shows a card-type tile with a matching drawable, the type name, and either a count over total or
 * a bare count. Both set methods match the name exactly and case-sensitively against Non-Rare,
 * Rare, Special and Silver. Any other name leaves the image unchanged but still writes the name
 * and the count, and getName reads the name back from the label.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.models.TypeCard;

public class MyCardsType extends LinearLayout {

    MainActivity activity;
    ImageView card;
    AutoResizeTextView nameText;
    AutoResizeTextView countText;


    public MyCardsType(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.my_cards_type, this);
        card = (ImageView) findViewById(R.id.card);
        nameText = (AutoResizeTextView) findViewById(R.id.name_text);
        countText = (AutoResizeTextView) findViewById(R.id.count_text);
        nameText.setTypeface(MainActivity.typefaceRegular);
        countText.setTypeface(MainActivity.typefaceRegular);
    }

    /**
     * Fills the tile with a fraction, so a count of 12 and a total of 40 show as 12/40.
     */
    public void set(TypeCard typeCard) {
        switch (typeCard.getName()) {
            case "Non-Rare":
                card.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                card.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                card.setImageResource(R.drawable.my_cards_type_special);
                break;
            case "Silver":
                card.setImageResource(R.drawable.my_cards_type_silver);
                break;
            // An unmatched name keeps whatever image the view already showed, either the layout
            // default or the image from an earlier call.
            default:
                break;
        }
        nameText.setText(typeCard.getName());
        countText.setText(typeCard.getCount() + "/" + typeCard.getTotal());
    }

    /**
     * Uses the same image and name logic as set, but the count label holds only the count, so a
     * count of 12 shows as 12 whatever the total is.
     */
    public void setNoTotal(TypeCard typeCard) {
        switch (typeCard.getName()) {
            case "Non-Rare":
                card.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                card.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                card.setImageResource(R.drawable.my_cards_type_special);
                break;
            case "Silver":
                card.setImageResource(R.drawable.my_cards_type_silver);
                break;
            default:
                break;
        }
        nameText.setText(typeCard.getName());
        countText.setText(String.valueOf(typeCard.getCount()));
    }

    public String getName() {
        return nameText.getText().toString();
    }
}
