/*
 * Scores squad chemistry for one host screen. The constructor used picks the draft, squad-builder
 * or SBC fragment and takes that fragment's card list. recalculate zeroes the running total, then
 * applyChemistry rates each card. It looks up how well the card's own position fits the slot label
 * the host assigns it, which gives a 0-3 tier from chemTable, and combines that with the card's
 * link value. Each card's score is written to the card, the capped running total is copied back
 * into the host after every card, and the final sum goes to the shared chemistry text and progress
 * bar in MainActivity.
 */
package com.synotor.fut17draft.squad;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChemistryCalculator {

    /**
     * Exactly one of squadStateHolder, draft and squad is set, by whichever constructor ran;
     * applyChemistry tests draft, then squad, and otherwise falls back to squadStateHolder.
     */
    SbcFragment squadStateHolder;
    DraftFragment draft;
    /**
     * Scratch values overwritten for every scored card: the slot label the host maps the card to,
     * and the card's own position.
     */
    String position, positionGroup;
    SquadBuilderFragment squad;
    HashMap<String, Integer> positionIndex;
    HashMap<String, List<Integer>> chemTable;
    /**
     * Running sum for the current recalculate pass, kept between 0 and 100.
     */
    int totalChemistry;
    List<CardSmall> cards;

    /**
     * The card list is the fragment's own list object, so changes made in that list are seen on
     * the next recalculate.
     */
    public ChemistryCalculator(DraftFragment draft) {
        this.draft = draft;
        cards = draft.startingCards;
        initTables();
    }

    public ChemistryCalculator(SquadBuilderFragment squad) {
        this.squad = squad;
        cards = squad.squadCards;
        initTables();
    }

    public ChemistryCalculator(SbcFragment squadStateHolder) {
        this.squadStateHolder = squadStateHolder;
        cards = squadStateHolder.cards;
        initTables();
    }

    /**
     * The total starts from zero on each call, so repeated calls do not accumulate; the static
     * MainActivity views are Android views and are written here, so this runs on the UI thread.
     */
    public void recalculate() {
        totalChemistry = 0;
        for (CardSmall card : cards)
            applyChemistry(card);

        MainActivity.chemistryValue.setText(Integer.toString(totalChemistry));
        MainActivity.chemistryProgressBar.setProgress(totalChemistry);
    }

    private void initTables() {
        // Position fit (0-3) for each pair of positions, columns ordered as in positionIndex
        chemTable = new HashMap<>();

        // Rows are keyed by the slot label and read at the column of the card's own position; a
        // CDM in a CM slot reads row CM, column 6, giving tier 2, and a GK in any slot but GK gets
        // 0.
        chemTable.put("GK", Arrays.asList(3,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0));
        chemTable.put("RB", Arrays.asList(0,3,1,1,2,0,0,0,0,1,0,0,0,0,0,0,0));
        chemTable.put("CB", Arrays.asList(0,1,3,1,0,0,1,0,0,0,0,0,0,0,0,0,0));
        chemTable.put("LB", Arrays.asList(0,1,1,3,0,2,0,0,0,0,1,0,0,0,0,0,0));
        chemTable.put("RWB", Arrays.asList(0,2,0,0,3,1,0,0,0,1,0,1,0,0,0,0,0));
        chemTable.put("LWB", Arrays.asList(0,0,0,2,1,3,0,0,0,0,1,0,1,0,0,0,0));
        chemTable.put("CDM", Arrays.asList(0,0,1,0,0,0,3,2,1,0,0,0,0,0,0,0,0));
        chemTable.put("CM", Arrays.asList(0,0,0,0,0,0,2,3,2,1,1,0,0,0,0,0,0));
        chemTable.put("CAM", Arrays.asList(0,0,0,0,0,0,1,2,3,0,0,0,0,2,0,0,0));
        chemTable.put("RM", Arrays.asList(0,1,0,0,1,0,0,1,0,3,1,2,0,0,1,0,0));
        chemTable.put("LM", Arrays.asList(0,0,0,1,0,1,0,1,0,1,3,0,2,0,0,1,0));
        chemTable.put("RW", Arrays.asList(0,0,0,0,1,0,0,0,0,2,0,3,1,0,2,0,0));
        chemTable.put("LW", Arrays.asList(0,0,0,0,0,1,0,0,0,0,2,1,3,0,0,2,0));
        chemTable.put("CF", Arrays.asList(0,0,0,0,0,0,0,0,2,0,0,0,0,3,1,1,2));
        chemTable.put("RF", Arrays.asList(0,0,0,0,0,0,0,0,0,1,0,2,0,1,3,1,1));
        chemTable.put("LF", Arrays.asList(0,0,0,0,0,0,0,0,0,0,1,0,2,1,1,3,1));
        chemTable.put("ST", Arrays.asList(0,0,0,0,0,0,0,0,0,0,0,0,0,2,1,1,3));

        // A label missing here makes positionIndex.get return null, and unboxing that null as the
        // list index in applyChemistry throws.
        positionIndex = new HashMap<>();
        positionIndex.put("GK",0);
        positionIndex.put("RB",1);
        positionIndex.put("CB",2);
        positionIndex.put("LB",3);
        positionIndex.put("RWB",4);
        positionIndex.put("LWB",5);
        positionIndex.put("CDM",6);
        positionIndex.put("CM",7);
        positionIndex.put("CAM",8);
        positionIndex.put("RM",9);
        positionIndex.put("LM",10);
        positionIndex.put("RW",11);
        positionIndex.put("LW",12);
        positionIndex.put("CF",13);
        positionIndex.put("RF",14);
        positionIndex.put("LF",15);
        positionIndex.put("ST",16);
    }

    private void applyChemistry(CardSmall card) {
        // Cards whose club id is -1 are skipped entirely: they add nothing to the total and keep
        // their previous positionChem and chemistry text.
        if (card.getClubId() != -1) {

            if (draft != null) {
                positionGroup = draft.squadManager.positionsByCard.get(card);
            }
            else if (squad != null) {
                positionGroup = squad.cardPositions.positionLabels.get(card);
            }
            else {
                positionGroup = squadStateHolder.positionMapper.positionLabels.get(card);
            }
            position = card.getPosition();

            // Both lookups depend on known labels: an unknown slot label gives a null row and an
            // unknown card position a null index, and either throws a NullPointerException instead
            // of scoring zero.
            int tier = chemTable.get(positionGroup).get(positionIndex.get(position));
            card.setPositionChem(tier);

            int finalChem = 0;
            // Link tiers 0-3 map to base scores per position tier: tier 0 gives 0,1,2,2; tier 1
            // gives 1,3,5,5; tier 2 gives 2,5,8,9; tier 3 gives 3,6,9,10. Any tier above 2 takes
            // the last branch.
            if (tier == 0) {
                if (linkTier(card.getLinksChem()) == 0)
                    finalChem = 0;
                else if (linkTier(card.getLinksChem()) == 1)
                    finalChem = 1;
                else if (linkTier(card.getLinksChem()) == 2)
                    finalChem = 2;
                else
                    finalChem = 2;
            }
            else if (tier == 1) {
                if (linkTier(card.getLinksChem()) == 0) {
                    finalChem = 1;
                }
                else if (linkTier(card.getLinksChem()) == 1) {
                    finalChem = 3;
                }
                else if (linkTier(card.getLinksChem()) == 2) {
                    finalChem = 5;
                }
                else
                    finalChem = 5;
            }
            else if (tier == 2) {
                if (linkTier(card.getLinksChem()) == 0) {
                    finalChem = 2;
                }
                else if (linkTier(card.getLinksChem()) == 1) {
                    finalChem = 5;
                }
                else if (linkTier(card.getLinksChem()) == 2) {
                    finalChem = 8;
                }
                else
                    finalChem = 9;
            }
            else {
                if (linkTier(card.getLinksChem()) == 0) {
                    finalChem = 3;
                }
                else if (linkTier(card.getLinksChem()) == 1) {
                    finalChem = 6;
                }
                else if (linkTier(card.getLinksChem()) == 2) {
                    finalChem = 9;
                }
                else
                    finalChem = 10;
            }
            // Every base of 9 or less gains one, so a card scores 1 to 10; tier 2 with link tier 2
            // goes from 8 to 9, and tier 3 with link tier 2 goes from 9 to 10, equal to the
            // maximum.
            if (finalChem <= 9)
                finalChem++;

            card.setChemistry("CHEM: " + Integer.toString(finalChem));
            totalChemistry = finalChem + totalChemistry;
            // Clamped after each card, so the sum never passes 100.
            if (totalChemistry > 100)
                totalChemistry = 100;


            // The host field is rewritten after every scored card, so it ends with the final
            // total; if every card is skipped it keeps its old value even though totalChemistry
            // was reset to 0.
            if (draft != null) {
                draft.teamChemistry = totalChemistry;
            }
            else if (squad != null) {
                squad.squadChemistry = totalChemistry;
            }
            else {
                squadStateHolder.chemistry = totalChemistry;
            }
        }
    }

    /**
     * Buckets a link value: below 0.3 is 0, from 0.3 up to but not including 1.0 is 1, 1.0 through
     * 1.6 inclusive is 2, and above 1.6 is 3; so 1.6 gives 2 and 1.61 gives 3.
     */
    private int linkTier(double chemValue) {
        if (chemValue < 0.3)
            return 0;
        else if (chemValue >= 0.3 && chemValue < 1.0)
            return 1;
        else if (chemValue >= 1.0 && chemValue <= 1.6)
            return 2;
        else
            return 3;
    }
}
