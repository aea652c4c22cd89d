/*
 * Assigns a position label to each of the eleven cards of a squad for a named formation.
 * setFormation replaces positionLabels with a fresh map and copies cards 0 to 10 into slot1 to
 * slot11. One apply method per formation string then writes a label for every slot. Labels are
 * keyed by the card objects, so callers look a card up in positionLabels after setFormation;
 * before the first call the map is null. Slot11 is GK in every formation, but other slot indexes
 * mean different lines in different formations.
 */
package com.synotor.fut17draft.squad;

import com.synotor.fut17draft.customViews.CardSmall;

import java.util.HashMap;
import java.util.List;

public class FormationLabels {

    /**
     * Null until setFormation runs. Each call swaps in a new map, so a reference held from an
     * earlier call keeps the old labels.
     */
    public HashMap<CardSmall, String> positionLabels;

    /**
     * Cards of the latest setFormation call, with slot1 taken from index 0 and slot11 from index
     * 10.
     */
    CardSmall slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10, slot11;

    public void setFormation(String formation, List<CardSmall> cards) {

        // A fresh map means an unmatched formation string leaves positionLabels empty, rather than
        // holding the previous formation's labels.
        positionLabels = new HashMap<>();

        assignSlots(cards);

        // Switch on a String compares with equals, so the text must match exactly, including a
        // numbered suffix such as "4-3-3 (2)". A null formation throws NullPointerException.
        switch (formation) {
            case "3-4-1-2":
                applyFormation3412();
                break;
            case "3-4-2-1":
                applyFormation3421();
                break;
            case "3-4-3":
                applyFormation343();
                break;
            case "3-5-2":
                applyFormation352();
                break;
            case "4-1-2-1-2":
                applyFormation41212();
                break;
            case "4-1-2-1-2 (2)":
                applyFormation41212Alt();
                break;
            case "4-1-4-1":
                applyFormation4141();
                break;
            case "4-2-2-2":
                applyFormation4222();
                break;
            case "4-2-3-1":
                applyFormation4231();
                break;
            case "4-2-3-1 (2)":
                applyFormation4231Alt();
                break;
            case "4-3-1-2":
                applyFormation4312();
                break;
            case "4-3-2-1":
                applyFormation4321();
                break;
            case "4-3-3":
                applyFormation433();
                break;
            case "4-3-3 (2)":
                applyFormation433Alt();
                break;
            case "4-3-3 (3)":
                applyFormation433Third();
                break;
            case "4-3-3 (4)":
                applyFormation433Fourth();
                break;
            case "4-3-3 (5)":
                applyFormation433Fifth();
                break;
            case "4-4-1-1":
                applyFormation4411();
                break;
            case "4-4-2":
                applyFormation442();
                break;
            case "4-4-2 (2)":
                applyFormation442Alt();
                break;
            case "4-5-1":
                applyFormation451();
                break;
            case "4-5-1 (2)":
                applyFormation451Alt();
                break;
            case "5-2-1-2":
                applyFormation5212();
                break;
            case "5-2-2-1":
                applyFormation5221();
                break;
            case "5-3-2":
                applyFormation532();
                break;
        }
    }

    /**
     * The list needs at least eleven entries or get throws IndexOutOfBoundsException. Entries past
     * index 10 are ignored.
     */
    private void assignSlots(List<CardSmall> cards) {
        slot1 = cards.get(0);
        slot2 = cards.get(1);
        slot3 = cards.get(2);
        slot4 = cards.get(3);
        slot5 = cards.get(4);
        slot6 = cards.get(5);
        slot7 = cards.get(6);
        slot8 = cards.get(7);
        slot9 = cards.get(8);
        slot10 = cards.get(9);
        slot11 = cards.get(10);
    }

    /**
     * 3-4-1-2 puts two ST and a CAM up front. The midfield four LM, CM, CM, RM fills slots 4 to 7,
     * and three CB fill slots 8 to 10.
     */
    private void applyFormation3412() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "RM");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "CB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 3-4-2-1 has the same midfield and back three as 3-4-1-2, but the front three are ST, LF and
     * RF.
     */
    private void applyFormation3421() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LF");
        positionLabels.put(slot3, "RF");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "RM");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "CB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 3-4-3 differs from 3-4-2-1 only in slots 2 and 3, which become LW and RW.
     */
    private void applyFormation343() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "RM");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "CB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * In 3-5-2, slots 4 to 7 hold LM, RM and two CDM, unlike the LM, CM, CM, RM order of the other
     * back-three shapes.
     */
    private void applyFormation352() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "RM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "CDM");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "CB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * Like every four-back method, 4-1-2-1-2 puts LB, CB, CB, RB in slots 7 to 10. So slot7 is a
     * defender here but RM in the back-three methods.
     */
    private void applyFormation41212() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "RM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-1-2-1-2 (2) differs from 4-1-2-1-2 only in slots 4 and 5, which are CM and CM instead of
     * LM and RM.
     */
    private void applyFormation41212Alt() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * In 4-1-4-1 the single ST is followed by the midfield four LM, CM, CM, RM in slots 2 to 5,
     * with the CDM in slot 6.
     */
    private void applyFormation4141() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LM");
        positionLabels.put(slot3, "CM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "RM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-2-2-2 pairs every line: two ST, two CAM and two CDM ahead of the back four.
     */
    private void applyFormation4222() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "CAM");
        positionLabels.put(slot5, "CDM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-2-3-1 has one ST, three CAM in slots 2 to 4 and two CDM in slots 5 and 6.
     */
    private void applyFormation4231() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "CAM");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "CAM");
        positionLabels.put(slot5, "CDM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-2-3-1 (2) is like 4-2-3-1, but slots 3 and 4 are LM and RM, which leaves a single CAM.
     */
    private void applyFormation4231Alt() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "CAM");
        positionLabels.put(slot3, "LM");
        positionLabels.put(slot4, "RM");
        positionLabels.put(slot5, "CDM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-1-2 has two ST and a CAM, with CM in each of slots 4 to 6.
     */
    private void applyFormation4312() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-2-1 is like 4-3-1-2, except slots 2 and 3 are LF and RF instead of ST and CAM.
     */
    private void applyFormation4321() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LF");
        positionLabels.put(slot3, "RF");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-3 has ST, LW and RW up front and three CM behind them.
     */
    private void applyFormation433() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-3 (2) makes slot6 a CDM; slots 1 to 5 and the defence match 4-3-3.
     */
    private void applyFormation433Alt() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-3 (3) makes slots 5 and 6 both CDM, leaving one CM in slot4.
     */
    private void applyFormation433Third() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CDM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-3 (4) makes slot4 a CAM instead of a CM; otherwise it matches 4-3-3.
     */
    private void applyFormation433Fourth() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "CAM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-3-3 (5) is the only formation here whose slot1 is not ST. Its front three are LW, RW and
     * CF, with the midfield of 4-3-3 (2).
     */
    private void applyFormation433Fifth() {
        positionLabels.put(slot1, "LW");
        positionLabels.put(slot2, "RW");
        positionLabels.put(slot3, "CF");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-4-1-1 has ST and CF in front of LM, CM, CM, RM in slots 3 to 6.
     */
    private void applyFormation4411() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "CF");
        positionLabels.put(slot3, "LM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "RM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-4-2 is like 4-4-1-1, except slot2 is a second ST instead of CF.
     */
    private void applyFormation442() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "LM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "RM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-4-2 (2) keeps the same front two, but slots 4 to 6 are RM, CDM, CDM, so the wide pair sits
     * in slots 3 and 4.
     */
    private void applyFormation442Alt() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "LM");
        positionLabels.put(slot4, "RM");
        positionLabels.put(slot5, "CDM");
        positionLabels.put(slot6, "CDM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-5-1 has an ST with two CAM, then LM, CM, RM in slots 4 to 6.
     */
    private void applyFormation451() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "CAM");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "LM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "RM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 4-5-1 (2) has an ST, then LM, CM, CM, CM, RM across slots 2 to 6, with no CAM.
     */
    private void applyFormation451Alt() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LM");
        positionLabels.put(slot3, "CM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "RM");
        positionLabels.put(slot7, "LB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * The five-back methods put LWB in slot6, three CB in slots 7 to 9 and RWB in slot10. 5-2-1-2
     * adds two ST, a CAM and two CM in front of them.
     */
    private void applyFormation5212() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CAM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "LWB");
        positionLabels.put(slot7, "CB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RWB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 5-2-2-1 is like 5-2-1-2, except slots 2 and 3 are LW and RW.
     */
    private void applyFormation5221() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "LW");
        positionLabels.put(slot3, "RW");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "LWB");
        positionLabels.put(slot7, "CB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RWB");
        positionLabels.put(slot11, "GK");
    }

    /**
     * 5-3-2 is like 5-2-1-2, except slot3 is a third CM instead of a CAM.
     */
    private void applyFormation532() {
        positionLabels.put(slot1, "ST");
        positionLabels.put(slot2, "ST");
        positionLabels.put(slot3, "CM");
        positionLabels.put(slot4, "CM");
        positionLabels.put(slot5, "CM");
        positionLabels.put(slot6, "LWB");
        positionLabels.put(slot7, "CB");
        positionLabels.put(slot8, "CB");
        positionLabels.put(slot9, "CB");
        positionLabels.put(slot10, "RWB");
        positionLabels.put(slot11, "GK");
    }


}
