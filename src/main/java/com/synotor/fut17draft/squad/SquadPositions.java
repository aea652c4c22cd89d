/*
 * Connects the eleven PositionDisplay views of a squad layout to the squad's cards and colors them
 * by each card's position chemistry. Each of the three constructors records which fragment owns
 * the squad and takes that squad's card list. bindPositionViews then pairs cards 0 to 10 with
 * views pos_1 to pos_11, sets their typeface and fills each label from the chosen fragment's
 * card-to-label map. updateChemistryColor relies on the map that bindPositionViews builds, so it
 * must be called after it.
 */
package com.synotor.fut17draft.squad;

import android.view.View;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.PositionDisplay;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquadPositions {
    DraftFragment draftFragment;
    SquadBuilderFragment squadFragment;
    SbcFragment draftSquadData;
    MainActivity activity;

    /**
     * Filled by bindPositionViews and null before it, so updateChemistryColor throws on a squad
     * card until the views are bound.
     */
    public HashMap<CardSmall,PositionDisplay> positionByCard;
    List<PositionDisplay> positionViews;
    PositionDisplay position1, position2, position3, position4, position5, position6, position7, position8, position9, position10, position11;

    List<CardSmall> cards;

    public SquadPositions(MainActivity activity, DraftFragment draftFragment) {
        this.draftFragment = draftFragment;
        this.activity = activity;
        this.cards = draftFragment.startingCards;
    }

    public SquadPositions(MainActivity activity, SquadBuilderFragment squadFragment) {
        this.squadFragment = squadFragment;
        this.activity = activity;
        this.cards = squadFragment.squadCards;
    }

    /**
     * Keeps the fragment for its labels, but takes the cards from the static SbcFragment.cards.
     */
    public SquadPositions(MainActivity activity, SbcFragment draftSquadData) {
        this.draftSquadData = draftSquadData;
        this.activity = activity;
        this.cards = SbcFragment.cards;
    }

    public void bindPositionViews(View v) {
        position1 = (PositionDisplay) v.findViewById(R.id.pos_1);
        position2 = (PositionDisplay) v.findViewById(R.id.pos_2);
        position3 = (PositionDisplay) v.findViewById(R.id.pos_3);
        position4 = (PositionDisplay) v.findViewById(R.id.pos_4);
        position5 = (PositionDisplay) v.findViewById(R.id.pos_5);
        position6 = (PositionDisplay) v.findViewById(R.id.pos_6);
        position7 = (PositionDisplay) v.findViewById(R.id.pos_7);
        position8 = (PositionDisplay) v.findViewById(R.id.pos_8);
        position9 = (PositionDisplay) v.findViewById(R.id.pos_9);
        position10 = (PositionDisplay) v.findViewById(R.id.pos_10);
        position11 = (PositionDisplay) v.findViewById(R.id.pos_11);
        positionViews = Arrays.asList(position1, position2, position3, position4, position5, position6, position7, position8, position9, position10, position11);
        positionByCard = null;
        positionByCard = new HashMap<>();
        // cards needs at least eleven entries. Card i gets the view pos_(i+1), so cards.get(0)
        // pairs with pos_1.
        for (int i = 0; i < 11; i++) {
            positionViews.get(i).setTypeface(MainActivity.typefaceRegular);
            positionByCard.put(cards.get(i), positionViews.get(i));
        }
        // Each constructor sets only one fragment field, so the first non-null one picks the label
        // source. When neither of the first two is set, draftSquadData supplies the labels.
        if (draftFragment != null) {
            for (Map.Entry<CardSmall, PositionDisplay> entry : positionByCard.entrySet()) {
                entry.getValue().setText(draftFragment.squadManager.positionsByCard.get(entry.getKey()));
            }
        } else if (squadFragment != null) {
            for (Map.Entry<CardSmall, PositionDisplay> entry : positionByCard.entrySet()) {
                entry.getValue().setText(squadFragment.cardPositions.positionLabels.get(entry.getKey()));
            }
        } else {
            for (Map.Entry<CardSmall, PositionDisplay> entry : positionByCard.entrySet()) {
                entry.getValue().setText(draftSquadData.positionMapper.positionLabels.get(entry.getKey()));
            }
        }
    }

    public void updateChemistryColor(CardSmall card) {
        // Cards outside this squad are ignored. Chemistry of 0 or less is red, 1 or 2 is orange,
        // and 3 or more is green, so a card with 3 turns green.
        if (cards.contains(card)) {
            if (card.getPositionChem() <= 0) {
                positionByCard.get(card).setColor(activity.getResources().getColor(R.color.link_red));
            } else if (card.getPositionChem() == 1 || card.getPositionChem() == 2) {
                positionByCard.get(card).setColor(activity.getResources().getColor(R.color.link_orange));
            } else {
                positionByCard.get(card).setColor(activity.getResources().getColor(R.color.link_green));
            }
        }
    }
}
