/*
 * Draws connector lines between eleven card views of a squad layout and scores each pair of joined
 * cards by how much club, league and nation they share. setFormation must run first. It finds the
 * card views and the background layout, loads the four link colours, then picks one builder from
 * the formation string; that builder adds the formation's lines to the background in red and
 * stores them in links. updateChemistry then walks links for one card, replaces every line
 * touching it with a new line in the scored colour, and gives the card the average score of those
 * lines. refreshAllChemistry does this for card1 through card11 in turn, and all of these methods
 * share their state through instance fields.
 */
package com.synotor.fut17draft.squad;

import android.support.percent.PercentRelativeLayout;
import android.view.View;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.ConnectorLine;

import java.util.Arrays;
import java.util.List;

/**
 * One instance holds the card views, the current line set and the colours for one squad view at a
 * time. Each setFormation call points the card, background and links fields at the view it is
 * given, so later updates act on that view's lines.
 */
public class FormationChemistry {

    /**
     * Serves as the context that every ConnectorLine is built with and as the source of the colour
     * resources read in setFormation.
     */
    MainActivity activity;

    /**
     * Parent layout that every line is added to and removed from. It is null until setFormation
     * looks it up, so no builder or updateChemistry call may come before that.
     */
    PercentRelativeLayout background;
    /**
     * Bound by findCardViews to the views with ids card_1 to card_11. The builders use them as
     * line ends, and refreshAllChemistry scores them in numbered order.
     */
    CardSmall card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11;

    /**
     * Colour values loaded from resources in setFormation. Builders draw every new line with
     * colorRed, and updateChemistry picks one of the four by score.
     */
    int colorRed, colorOrange, colorGreen, colorLightGreen;

    /**
     * The current line set, created with Arrays.asList by the chosen builder. The list is
     * fixed-size, so set works but add or remove would throw UnsupportedOperationException.
     * updateChemistry reads and replaces the entries of this list, not the link fields.
     */
    List<ConnectorLine> links;
    /**
     * Hold the lines exactly as a builder created them. Once updateChemistry swaps an entry of
     * links for a recoloured line, the matching field still refers to the old, removed red line. A
     * builder assigns only as many of these as its formation has lines, from 16 up to 21.
     */
    ConnectorLine link1, link2, link3, link4, link5, link6, link7, link8, link9, link10, link11;
    ConnectorLine link12, link13, link14, link15, link16, link17, link18, link19, link20, link21;

    /**
     * Scratch fields, reset on every matching iteration of updateChemistry: the two cards at the
     * ends of the line being scored and the replacement line built for it. Nothing else in this
     * class reads them, so their values between calls carry no meaning.
     */
    CardSmall startCard;
    CardSmall endCard;
    ConnectorLine currentLink;

    /**
     * Ids copied from startCard and endCard for the line being scored. League and nation ids are
     * refreshed only when neither club id is -1, so after a red line from that branch they may
     * still hold the previous line's values.
     */
    int startClubId;
    int endClubId;
    int startLeagueId;
    int endLeagueId;
    int startNationId;
    int endNationId;

    /**
     * Keeps only the activity. Cards, background, colours and links stay unset until setFormation
     * is called with a squad view.
     */
    public FormationChemistry(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Scores the eleven cards one after another. Each line has two end cards, so each line in
     * links is scored and replaced twice in one pass, once per end. Both passes see the same club,
     * league and nation ids and therefore pick the same colour.
     */
    public void refreshAllChemistry() {
        updateChemistry(card1);
        updateChemistry(card2);
        updateChemistry(card3);
        updateChemistry(card4);
        updateChemistry(card5);
        updateChemistry(card6);
        updateChemistry(card7);
        updateChemistry(card8);
        updateChemistry(card9);
        updateChemistry(card10);
        updateChemistry(card11);
    }

    /**
     * Casts each view found by id to CardSmall. The squad layout must hold CardSmall views under
     * card_1 to card_11; a view of another type makes the cast throw ClassCastException, and an id
     * that is not found leaves that card field null.
     */
    private void findCardViews(View currentSquad) {
        card1 = (CardSmall) currentSquad.findViewById(R.id.card_1);
        card2 = (CardSmall) currentSquad.findViewById(R.id.card_2);
        card3 = (CardSmall) currentSquad.findViewById(R.id.card_3);
        card4 = (CardSmall) currentSquad.findViewById(R.id.card_4);
        card5 = (CardSmall) currentSquad.findViewById(R.id.card_5);
        card6 = (CardSmall) currentSquad.findViewById(R.id.card_6);
        card7 = (CardSmall) currentSquad.findViewById(R.id.card_7);
        card8 = (CardSmall) currentSquad.findViewById(R.id.card_8);
        card9 = (CardSmall) currentSquad.findViewById(R.id.card_9);
        card10 = (CardSmall) currentSquad.findViewById(R.id.card_10);
        card11 = (CardSmall) currentSquad.findViewById(R.id.card_11);
    }


    /**
     * Binds this object to a squad view and draws the red starting lines for the named formation.
     * The order matters: the card lookup and the colour reads run before the switch because every
     * builder reads the card fields and colorRed, and the background must be set before a builder
     * adds lines to it.
     */
    public void setFormation(View currentSquad, String formation) {
        // Card fields must be bound first, since every builder passes them to ConnectorLine as
        // line ends.
        findCardViews(currentSquad);

        // Builders and updateChemistry add and remove lines only on this layout, so it must be the
        // one that holds the cards just found.
        background = (PercentRelativeLayout) currentSquad.findViewById(R.id.background);
        colorRed = activity.getResources().getColor(R.color.link_red);
        colorOrange = activity.getResources().getColor(R.color.link_orange);
        colorGreen = activity.getResources().getColor(R.color.link_green);
        colorLightGreen = activity.getResources().getColor(R.color.link_light_green);

        // Matches the formation name exactly, including numbered variants such as "4-3-3 (2)". A
        // string that matches no case runs no builder and leaves links and the link fields as they
        // were. A null string throws NullPointerException from the String switch.
        switch (formation) {
            case "3-4-1-2":
                buildFormation3412();
                break;
            case "3-4-2-1":
                buildFormation3421();
                break;
            case "3-4-3":
                buildFormation343();
                break;
            case "3-5-2":
                buildFormation352();
                break;
            case "4-1-2-1-2":
                buildFormation41212();
                break;
            case "4-1-2-1-2 (2)":
                buildFormation41212Alt();
                break;
            case "4-1-4-1":
                buildFormation4141();
                break;
            case "4-2-2-2":
                buildFormation4222();
                break;
            case "4-2-3-1":
                buildFormation4231();
                break;
            case "4-2-3-1 (2)":
                buildFormation4231Alt();
                break;
            case "4-3-1-2":
                buildFormation4312();
                break;
            case "4-3-2-1":
                buildFormation4321();
                break;
            case "4-3-3":
                buildFormation433();
                break;
            case "4-3-3 (2)":
                buildFormation433Alt();
                break;
            case "4-3-3 (3)":
                buildFormation433Bravo();
                break;
            case "4-3-3 (4)":
                buildFormation433Charlie();
                break;
            case "4-3-3 (5)":
                buildFormation433Delta();
                break;
            case "4-4-1-1":
                buildFormation4411();
                break;
            case "4-4-2":
                buildFormation442();
                break;
            case "4-4-2 (2)":
                buildFormation442Alt();
                break;
            case "4-5-1":
                buildFormation451();
                break;
            case "4-5-1 (2)":
                buildFormation451Alt();
                break;
            case "5-2-1-2":
                buildFormation5212();
                break;
            case "5-2-2-1":
                buildFormation5221();
                break;
            case "5-3-2":
                buildFormation532();
                break;
        }
    }


    // Recolours every link touching the card (light green 3, green 2, orange 1, red 0)
    // and sets the card's average link chemistry.
    public void updateChemistry(CardSmall currentCard) {
        // chemSum adds the points of every line touching the card, and chemCount counts those
        // lines. Each builder gives every one of card1 to card11 at least two lines, so for those
        // cards the division at the end is never by zero.
        int chemSum = 0;
        int chemCount = 0;
        // The index loop lets links.set swap entry i in place. The size stays fixed, so every line
        // is visited exactly once per call.
        for (int i = 0; i < links.size(); i++) {
            // Matches by reference: only lines whose start or end is this very card object count,
            // so the card is found whichever end of the line it sits on.
            if (links.get(i).getStartView() == currentCard || links.get(i).getEndView() == currentCard) {
                chemCount++;
                // Both ends are read from the line rather than taken from currentCard, because the
                // score depends on the pair. The casts hold because every builder joins two
                // CardSmall fields.
                startCard = (CardSmall) links.get(i).getStartView();
                endCard = (CardSmall) links.get(i).getEndView();

                startClubId = startCard.getClubId();
                endClubId = endCard.getClubId();

                // A club id of -1 on either card skips scoring and leads to the plain red line in
                // the else branch. That line still counts in chemCount, with zero points.
                if (startClubId != -1 && endClubId != -1) {
                    // League and nation ids are read only inside this branch; the red branch below
                    // never needs them.
                    startLeagueId = startCard.getLeagueId();
                    endLeagueId = endCard.getLeagueId();
                    startNationId = startCard.getNationId();
                    endNationId = endCard.getNationId();

                    // Tiers are tested from highest to lowest, and the first match wins. Example:
                    // club 10 and nation 20 on both cards give 3 and light green; the same club
                    // with nations 20 and 21 falls to the next tier and gives 2 and green.
                    if (startClubId == endClubId && startNationId == endNationId) {
                        chemSum = chemSum + 3;
                        // The replacement is built from the same two cards the old line reported
                        // as its ends, so the next search by start or end view still finds it.
                        currentLink = new ConnectorLine(activity, startCard, endCard, colorLightGreen);
                    } else if (startClubId == endClubId || (startLeagueId == endLeagueId && startNationId == endNationId) ||
                                (startNationId == endNationId && (startClubId == 112658 || endClubId == 112658))) {
                        // Green, worth 2 points, comes from any of three cases: the same club; the
                        // same league and the same nation; or the same nation with club id 112658
                        // on either card. Example: clubs 10 and 11, leagues 5 and 5, nations 20
                        // and 20 give 2.
                        chemSum = chemSum + 2;
                        currentLink = new ConnectorLine(activity, startCard, endCard, colorGreen);
                    } else if (startLeagueId == endLeagueId || startNationId == endNationId ||
                                (startClubId == 112658 && endClubId != -1) || (endClubId == 112658 && startClubId != -1)) {
                        // Orange, worth 1 point, needs a shared league, a shared nation, or club
                        // id 112658 on either card. Example: clubs 10 and 11, leagues 5 and 5,
                        // nations 20 and 21 give 1. With leagues 5 and 6 as well, nothing matches
                        // and the line falls to red with 0.
                        chemSum++;
                        currentLink = new ConnectorLine(activity, startCard, endCard, colorOrange);
                    } else {
                        // Two cards that share none of club, league or nation, with neither
                        // holding club id 112658, end here with no points, but the line still
                        // counts in chemCount.
                        currentLink = new ConnectorLine(activity, startCard, endCard, colorRed);
                    }
                    // The old line is taken off the background and the new one added, so a line is
                    // replaced rather than recoloured. addView appends the new line as the last
                    // child, which draws it above the earlier ones.
                    background.removeView(links.get(i));
                    background.addView(currentLink);
                    // Storing the new line at the same index keeps links in step with what is on
                    // screen, so the next call removes this line and not the one it replaced.
                    links.set(i, currentLink);
                } else {
                    // Same swap as above, but always red and with no points added, so each such
                    // line lowers the card's average. Example: three lines scoring 3, 2 and this
                    // red one give 5 / 3, about 1.67.
                    currentLink = new ConnectorLine(activity, startCard, endCard, colorRed);
                    background.removeView(links.get(i));
                    background.addView(currentLink);
                    links.set(i, currentLink);
                }
            }
        }

        // The cast to double makes the division fractional: 7 points over 4 lines give 1.75, where
        // integer division would give 1. The result is the mean score per line, from 0 to 3.
        currentCard.setLinksChem((double) chemSum / chemCount);
    }


    /**
     * Creates the nineteen red lines for 3-4-1-2, each pair listed once with the lower card number
     * first. Card9 has the most lines, five (to cards 5, 6, 8, 10 and 11). Cards 3, 5 and 6 have
     * four, and the rest have three.
     */
    private void buildFormation3412() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card7, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card3, card6, colorRed);
        link8 = new ConnectorLine(activity, card4, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card9, colorRed);
        link12 = new ConnectorLine(activity, card6, card7, colorRed);
        link13 = new ConnectorLine(activity, card6, card9, colorRed);
        link14 = new ConnectorLine(activity, card7, card10, colorRed);
        link15 = new ConnectorLine(activity, card8, card9, colorRed);
        link16 = new ConnectorLine(activity, card8, card11, colorRed);
        link17 = new ConnectorLine(activity, card9, card10, colorRed);
        link18 = new ConnectorLine(activity, card9, card11, colorRed);
        link19 = new ConnectorLine(activity, card10, card11, colorRed);
        // Adding a line to the background is what makes it visible; until then it exists only in
        // its link field. All nineteen start red, and updateChemistry later swaps them for scored
        // lines.
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        // Arrays.asList keeps the lines in link-number order, so index 0 of links is link1.
        // refreshAllChemistry and updateChemistry work only through this list.
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds the eighteen red lines for 3-4-2-1. Card1 has only two lines, to cards 2 and 3, so
     * each of those counts for half of its average. Card9 has five lines and cards 5 and 6 have
     * four. From the card4 to card5 pair onward, the list matches the one built for 3-4-3.
     */
    private void buildFormation3421() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card2, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card5, colorRed);
        link5 = new ConnectorLine(activity, card3, card6, colorRed);
        link6 = new ConnectorLine(activity, card3, card7, colorRed);
        link7 = new ConnectorLine(activity, card4, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card8, colorRed);
        link9 = new ConnectorLine(activity, card5, card6, colorRed);
        link10 = new ConnectorLine(activity, card5, card9, colorRed);
        link11 = new ConnectorLine(activity, card6, card7, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card7, card10, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        link18 = new ConnectorLine(activity, card10, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18);
    }

    /**
     * Builds the eighteen red lines for 3-4-3. Unlike 3-4-2-1, it joins card1 to cards 5 and 6
     * instead of joining card2 to card5 and card3 to card6. So card1 has four lines, cards 2 and 3
     * have two each, and card9 again has five.
     */
    private void buildFormation343() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card5, colorRed);
        link4 = new ConnectorLine(activity, card1, card6, colorRed);
        link5 = new ConnectorLine(activity, card2, card4, colorRed);
        link6 = new ConnectorLine(activity, card3, card7, colorRed);
        link7 = new ConnectorLine(activity, card4, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card8, colorRed);
        link9 = new ConnectorLine(activity, card5, card6, colorRed);
        link10 = new ConnectorLine(activity, card5, card9, colorRed);
        link11 = new ConnectorLine(activity, card6, card7, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card7, card10, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        link18 = new ConnectorLine(activity, card10, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18);
    }

    /**
     * Builds twenty-one red lines for 3-5-2, the most of any formation here, which also fills
     * link20 and link21. Cards 6, 7 and 9 have five lines each, and cards 3, 8 and 10 have four.
     * Card11 is joined to cards 8, 9 and 10.
     */
    private void buildFormation352() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card6, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card4, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card10, colorRed);
        link12 = new ConnectorLine(activity, card6, card7, colorRed);
        link13 = new ConnectorLine(activity, card6, card8, colorRed);
        link14 = new ConnectorLine(activity, card6, card9, colorRed);
        link15 = new ConnectorLine(activity, card7, card9, colorRed);
        link16 = new ConnectorLine(activity, card7, card10, colorRed);
        link17 = new ConnectorLine(activity, card8, card9, colorRed);
        link18 = new ConnectorLine(activity, card8, card11, colorRed);
        link19 = new ConnectorLine(activity, card9, card10, colorRed);
        link20 = new ConnectorLine(activity, card9, card11, colorRed);
        // link21 is assigned by this builder only.
        link21 = new ConnectorLine(activity, card10, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        background.addView(link21);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19, link20, link21);
    }

    /**
     * Builds nineteen red lines for 4-1-2-1-2. Cards 3 and 6 have five lines each. Cards 7, 10 and
     * 11 have only two, so a single red line halves their average. Cards 10 and 11 are not joined
     * to each other here, unlike in the 3-4-1-2, 3-4-2-1, 3-4-3 and 3-5-2 builds.
     */
    private void buildFormation41212() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card5, colorRed);
        link8 = new ConnectorLine(activity, card3, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card4, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card6, colorRed);
        link12 = new ConnectorLine(activity, card5, card10, colorRed);
        link13 = new ConnectorLine(activity, card6, card8, colorRed);
        link14 = new ConnectorLine(activity, card6, card9, colorRed);
        link15 = new ConnectorLine(activity, card7, card8, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds exactly the same nineteen pairs as buildFormation41212, in the same order, so this
     * variant name yields identical lines, averages and colours.
     */
    private void buildFormation41212Alt() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card5, colorRed);
        link8 = new ConnectorLine(activity, card3, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card4, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card6, colorRed);
        link12 = new ConnectorLine(activity, card5, card10, colorRed);
        link13 = new ConnectorLine(activity, card6, card8, colorRed);
        link14 = new ConnectorLine(activity, card6, card9, colorRed);
        link15 = new ConnectorLine(activity, card7, card8, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds twenty red lines for 4-1-4-1. Cards 3, 4, 8 and 9 have five lines each, cards 1 and 6
     * have four, and cards 7, 10 and 11 have two. Card1 is joined to cards 2, 3, 4 and 5.
     */
    private void buildFormation4141() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card1, card5, colorRed);
        link5 = new ConnectorLine(activity, card2, card3, colorRed);
        link6 = new ConnectorLine(activity, card2, card7, colorRed);
        link7 = new ConnectorLine(activity, card3, card4, colorRed);
        link8 = new ConnectorLine(activity, card3, card6, colorRed);
        link9 = new ConnectorLine(activity, card3, card8, colorRed);
        link10 = new ConnectorLine(activity, card4, card5, colorRed);
        link11 = new ConnectorLine(activity, card4, card6, colorRed);
        link12 = new ConnectorLine(activity, card4, card9, colorRed);
        link13 = new ConnectorLine(activity, card5, card10, colorRed);
        link14 = new ConnectorLine(activity, card6, card8, colorRed);
        link15 = new ConnectorLine(activity, card6, card9, colorRed);
        link16 = new ConnectorLine(activity, card7, card8, colorRed);
        link17 = new ConnectorLine(activity, card8, card9, colorRed);
        link18 = new ConnectorLine(activity, card8, card11, colorRed);
        link19 = new ConnectorLine(activity, card9, card10, colorRed);
        link20 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds seventeen red lines for 4-2-2-2. Cards 5, 6, 8 and 9 have four lines, and cards 7, 10
     * and 11 have two. Card1 is joined to cards 2, 3 and 5, not to card4. The same list is built
     * for "4-4-2 (2)".
     */
    private void buildFormation4222() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card5, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card2, card6, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card4, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card10, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card7, card8, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17);
    }

    /**
     * Builds eighteen red lines for 4-2-3-1. Card3 has the most, five (to cards 1, 2, 4, 5 and 6),
     * and cards 7, 10 and 11 have two each. Card1 is joined to cards 2, 3 and 4.
     */
    private void buildFormation4231() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card5, colorRed);
        link8 = new ConnectorLine(activity, card3, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card5, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card6, card10, colorRed);
        link14 = new ConnectorLine(activity, card7, card8, colorRed);
        link15 = new ConnectorLine(activity, card8, card9, colorRed);
        link16 = new ConnectorLine(activity, card8, card11, colorRed);
        link17 = new ConnectorLine(activity, card9, card10, colorRed);
        link18 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18);
    }

    /**
     * Builds twenty red lines for the 4-2-3-1 variant. Card2 has five lines here (to cards 1, 3,
     * 4, 5 and 6), where the first 4-2-3-1 gives it three. Card11 is the only card with two lines,
     * and cards 3, 4, 5, 6, 8 and 9 have four.
     */
    private void buildFormation4231Alt() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card4, colorRed);
        link6 = new ConnectorLine(activity, card2, card5, colorRed);
        link7 = new ConnectorLine(activity, card2, card6, colorRed);
        link8 = new ConnectorLine(activity, card3, card5, colorRed);
        link9 = new ConnectorLine(activity, card3, card7, colorRed);
        link10 = new ConnectorLine(activity, card4, card6, colorRed);
        link11 = new ConnectorLine(activity, card4, card10, colorRed);
        link12 = new ConnectorLine(activity, card5, card7, colorRed);
        link13 = new ConnectorLine(activity, card5, card8, colorRed);
        link14 = new ConnectorLine(activity, card6, card9, colorRed);
        link15 = new ConnectorLine(activity, card6, card10, colorRed);
        link16 = new ConnectorLine(activity, card7, card8, colorRed);
        link17 = new ConnectorLine(activity, card8, card9, colorRed);
        link18 = new ConnectorLine(activity, card8, card11, colorRed);
        link19 = new ConnectorLine(activity, card9, card10, colorRed);
        link20 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds nineteen red lines for 4-3-1-2. Cards 5, 8 and 9 have five lines, cards 4 and 6 have
     * four, and cards 7, 10 and 11 have two. Card5 is joined to cards 3, 4, 6, 8 and 9.
     */
    private void buildFormation4312() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card6, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card4, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card7, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card5, card9, colorRed);
        link13 = new ConnectorLine(activity, card6, card9, colorRed);
        link14 = new ConnectorLine(activity, card6, card10, colorRed);
        link15 = new ConnectorLine(activity, card7, card8, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds seventeen red lines for 4-3-2-1. Card1 has only two lines, to cards 2 and 3, as do
     * cards 7, 10 and 11. Cards 4, 5, 6, 8 and 9 have four each.
     */
    private void buildFormation4321() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card2, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card5, colorRed);
        link5 = new ConnectorLine(activity, card3, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card6, colorRed);
        link7 = new ConnectorLine(activity, card4, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card7, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card6, card9, colorRed);
        link12 = new ConnectorLine(activity, card6, card10, colorRed);
        link13 = new ConnectorLine(activity, card7, card8, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17);
    }

    /**
     * Builds sixteen red lines for 4-3-3, the fewest any formation here uses, a count shared with
     * 4-3-3 (3) and 4-5-1. Card5 has five lines, to cards 1, 4, 6, 8 and 9. Cards 2, 3, 7, 10 and
     * 11 have two.
     */
    private void buildFormation433() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card5, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card3, card6, colorRed);
        link6 = new ConnectorLine(activity, card4, card5, colorRed);
        link7 = new ConnectorLine(activity, card4, card7, colorRed);
        link8 = new ConnectorLine(activity, card5, card6, colorRed);
        link9 = new ConnectorLine(activity, card5, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card9, colorRed);
        link11 = new ConnectorLine(activity, card6, card10, colorRed);
        link12 = new ConnectorLine(activity, card7, card8, colorRed);
        link13 = new ConnectorLine(activity, card8, card9, colorRed);
        link14 = new ConnectorLine(activity, card8, card11, colorRed);
        link15 = new ConnectorLine(activity, card9, card10, colorRed);
        link16 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16);
    }

    /**
     * Builds eighteen red lines for 4-3-3 (2). Card1 has four lines, to cards 2 to 5, and cards 4
     * and 5 have five each. Cards 2, 3, 7, 10 and 11 have two.
     */
    private void buildFormation433Alt() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card1, card5, colorRed);
        link5 = new ConnectorLine(activity, card2, card4, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card4, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card7, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card10, colorRed);
        link12 = new ConnectorLine(activity, card6, card8, colorRed);
        link13 = new ConnectorLine(activity, card6, card9, colorRed);
        link14 = new ConnectorLine(activity, card7, card8, colorRed);
        link15 = new ConnectorLine(activity, card8, card9, colorRed);
        link16 = new ConnectorLine(activity, card8, card11, colorRed);
        link17 = new ConnectorLine(activity, card9, card10, colorRed);
        link18 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18);
    }

    /**
     * Builds sixteen red lines for 4-3-3 (3), where no card has more than four. Cards 5, 6, 8 and
     * 9 have four lines, cards 1 and 4 have three, and the rest have two.
     */
    private void buildFormation433Bravo() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card5, colorRed);
        link5 = new ConnectorLine(activity, card3, card6, colorRed);
        link6 = new ConnectorLine(activity, card4, card5, colorRed);
        link7 = new ConnectorLine(activity, card4, card6, colorRed);
        link8 = new ConnectorLine(activity, card5, card7, colorRed);
        link9 = new ConnectorLine(activity, card5, card8, colorRed);
        link10 = new ConnectorLine(activity, card6, card9, colorRed);
        link11 = new ConnectorLine(activity, card6, card10, colorRed);
        link12 = new ConnectorLine(activity, card7, card8, colorRed);
        link13 = new ConnectorLine(activity, card8, card9, colorRed);
        link14 = new ConnectorLine(activity, card8, card11, colorRed);
        link15 = new ConnectorLine(activity, card9, card10, colorRed);
        link16 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16);
    }

    /**
     * Builds eighteen red lines for 4-3-3 (4). Joining card2 to card7 and card3 to card10 gives
     * cards 2, 3, 7 and 10 three lines each, instead of the two they have in 4-3-3 (3). Cards 5,
     * 6, 8 and 9 have four.
     */
    private void buildFormation433Charlie() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card5, colorRed);
        link5 = new ConnectorLine(activity, card2, card7, colorRed);
        link6 = new ConnectorLine(activity, card3, card6, colorRed);
        link7 = new ConnectorLine(activity, card3, card10, colorRed);
        link8 = new ConnectorLine(activity, card4, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card5, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card6, card10, colorRed);
        link14 = new ConnectorLine(activity, card7, card8, colorRed);
        link15 = new ConnectorLine(activity, card8, card9, colorRed);
        link16 = new ConnectorLine(activity, card8, card11, colorRed);
        link17 = new ConnectorLine(activity, card9, card10, colorRed);
        link18 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18);
    }

    /**
     * Builds nineteen red lines for 4-3-3 (5), the only builder that does not join card1 to card2.
     * Card1 is joined to cards 3, 4 and 7, and card2 to cards 3, 5 and 10. Card11 alone has two
     * lines, while cards 3 to 6, 8 and 9 have four.
     */
    private void buildFormation433Delta() {
        link1 = new ConnectorLine(activity, card1, card3, colorRed);
        link2 = new ConnectorLine(activity, card1, card4, colorRed);
        link3 = new ConnectorLine(activity, card1, card7, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card2, card10, colorRed);
        link7 = new ConnectorLine(activity, card3, card4, colorRed);
        link8 = new ConnectorLine(activity, card3, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card4, card7, colorRed);
        link11 = new ConnectorLine(activity, card5, card6, colorRed);
        link12 = new ConnectorLine(activity, card5, card10, colorRed);
        link13 = new ConnectorLine(activity, card6, card8, colorRed);
        link14 = new ConnectorLine(activity, card6, card9, colorRed);
        link15 = new ConnectorLine(activity, card7, card8, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds seventeen red lines for 4-4-1-1. Card1 is joined to cards 2, 3 and 6. Cards 4, 5, 8
     * and 9 have four lines each, and cards 7, 10 and 11 have two.
     */
    private void buildFormation4411() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card6, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card4, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card9, colorRed);
        link12 = new ConnectorLine(activity, card6, card10, colorRed);
        link13 = new ConnectorLine(activity, card7, card8, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17);
    }

    /**
     * Builds seventeen red lines for 4-4-2. It differs from the 4-4-1-1 list in two pairs only:
     * card1 to card4 and card2 to card6 replace card1 to card6 and card2 to card4. So every card
     * keeps the same line count.
     */
    private void buildFormation442() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card5, colorRed);
        link5 = new ConnectorLine(activity, card2, card6, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card4, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card9, colorRed);
        link12 = new ConnectorLine(activity, card6, card10, colorRed);
        link13 = new ConnectorLine(activity, card7, card8, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17);
    }

    /**
     * Builds the same seventeen pairs, in the same order, as buildFormation4222, so "4-4-2 (2)"
     * and "4-2-2-2" give identical lines and averages.
     */
    private void buildFormation442Alt() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card5, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card2, card6, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card4, card6, colorRed);
        link9 = new ConnectorLine(activity, card4, card10, colorRed);
        link10 = new ConnectorLine(activity, card5, card6, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card6, card9, colorRed);
        link13 = new ConnectorLine(activity, card7, card8, colorRed);
        link14 = new ConnectorLine(activity, card8, card9, colorRed);
        link15 = new ConnectorLine(activity, card8, card11, colorRed);
        link16 = new ConnectorLine(activity, card9, card10, colorRed);
        link17 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17);
    }

    /**
     * Builds sixteen red lines for 4-5-1. Card1 has two lines, to cards 2 and 3, which are also
     * joined to each other. Cards 2, 3, 5, 8 and 9 have four lines, and the other six cards have
     * two.
     */
    private void buildFormation451() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card2, card3, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card5, colorRed);
        link7 = new ConnectorLine(activity, card3, card6, colorRed);
        link8 = new ConnectorLine(activity, card4, card7, colorRed);
        link9 = new ConnectorLine(activity, card5, card8, colorRed);
        link10 = new ConnectorLine(activity, card5, card9, colorRed);
        link11 = new ConnectorLine(activity, card6, card10, colorRed);
        link12 = new ConnectorLine(activity, card7, card8, colorRed);
        link13 = new ConnectorLine(activity, card8, card9, colorRed);
        link14 = new ConnectorLine(activity, card8, card11, colorRed);
        link15 = new ConnectorLine(activity, card9, card10, colorRed);
        link16 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16);
    }

    /**
     * Builds twenty red lines for 4-5-1 (2). Cards 4, 8 and 9 have five lines each, cards 3 and 5
     * have four, and only card11 has two. Card1 is joined to cards 2, 4 and 6.
     */
    private void buildFormation451Alt() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card4, colorRed);
        link3 = new ConnectorLine(activity, card1, card6, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card7, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card7, colorRed);
        link8 = new ConnectorLine(activity, card3, card8, colorRed);
        link9 = new ConnectorLine(activity, card4, card5, colorRed);
        link10 = new ConnectorLine(activity, card4, card8, colorRed);
        link11 = new ConnectorLine(activity, card4, card9, colorRed);
        link12 = new ConnectorLine(activity, card5, card6, colorRed);
        link13 = new ConnectorLine(activity, card5, card9, colorRed);
        link14 = new ConnectorLine(activity, card5, card10, colorRed);
        link15 = new ConnectorLine(activity, card6, card10, colorRed);
        link16 = new ConnectorLine(activity, card7, card8, colorRed);
        link17 = new ConnectorLine(activity, card8, card9, colorRed);
        link18 = new ConnectorLine(activity, card8, card11, colorRed);
        link19 = new ConnectorLine(activity, card9, card10, colorRed);
        link20 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds nineteen red lines for 5-2-1-2. Cards 4, 5 and 8 have five lines. Card11 is joined to
     * cards 7, 8 and 9, and cards 6 and 10 have only two lines.
     */
    private void buildFormation5212() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card3, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card5, colorRed);
        link8 = new ConnectorLine(activity, card4, card5, colorRed);
        link9 = new ConnectorLine(activity, card4, card6, colorRed);
        link10 = new ConnectorLine(activity, card4, card8, colorRed);
        link11 = new ConnectorLine(activity, card5, card8, colorRed);
        link12 = new ConnectorLine(activity, card5, card10, colorRed);
        link13 = new ConnectorLine(activity, card6, card7, colorRed);
        link14 = new ConnectorLine(activity, card7, card8, colorRed);
        link15 = new ConnectorLine(activity, card7, card11, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }

    /**
     * Builds twenty red lines for 5-2-2-1. Card1 has four lines, to cards 2 to 5, and cards 4, 5
     * and 8 have five. Every other card has three, so no card here has just two.
     */
    private void buildFormation5221() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card1, card5, colorRed);
        link5 = new ConnectorLine(activity, card2, card4, colorRed);
        link6 = new ConnectorLine(activity, card2, card6, colorRed);
        link7 = new ConnectorLine(activity, card3, card5, colorRed);
        link8 = new ConnectorLine(activity, card3, card10, colorRed);
        link9 = new ConnectorLine(activity, card4, card5, colorRed);
        link10 = new ConnectorLine(activity, card4, card6, colorRed);
        link11 = new ConnectorLine(activity, card4, card8, colorRed);
        link12 = new ConnectorLine(activity, card5, card8, colorRed);
        link13 = new ConnectorLine(activity, card5, card10, colorRed);
        link14 = new ConnectorLine(activity, card6, card7, colorRed);
        link15 = new ConnectorLine(activity, card7, card8, colorRed);
        link16 = new ConnectorLine(activity, card7, card11, colorRed);
        link17 = new ConnectorLine(activity, card8, card9, colorRed);
        link18 = new ConnectorLine(activity, card8, card11, colorRed);
        link19 = new ConnectorLine(activity, card9, card10, colorRed);
        link20 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        background.addView(link20);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19, link20);
    }

    /**
     * Builds nineteen red lines for 5-3-2. Card4 has five lines, to cards 1, 2, 3, 5 and 8, and
     * cards 6 and 10 have two. Card11 is joined to cards 7, 8 and 9, as in 5-2-1-2 and 5-2-2-1.
     */
    private void buildFormation532() {
        link1 = new ConnectorLine(activity, card1, card2, colorRed);
        link2 = new ConnectorLine(activity, card1, card3, colorRed);
        link3 = new ConnectorLine(activity, card1, card4, colorRed);
        link4 = new ConnectorLine(activity, card2, card4, colorRed);
        link5 = new ConnectorLine(activity, card2, card5, colorRed);
        link6 = new ConnectorLine(activity, card3, card4, colorRed);
        link7 = new ConnectorLine(activity, card3, card6, colorRed);
        link8 = new ConnectorLine(activity, card3, card7, colorRed);
        link9 = new ConnectorLine(activity, card4, card5, colorRed);
        link10 = new ConnectorLine(activity, card4, card8, colorRed);
        link11 = new ConnectorLine(activity, card5, card9, colorRed);
        link12 = new ConnectorLine(activity, card5, card10, colorRed);
        link13 = new ConnectorLine(activity, card6, card7, colorRed);
        link14 = new ConnectorLine(activity, card7, card8, colorRed);
        link15 = new ConnectorLine(activity, card7, card11, colorRed);
        link16 = new ConnectorLine(activity, card8, card9, colorRed);
        link17 = new ConnectorLine(activity, card8, card11, colorRed);
        link18 = new ConnectorLine(activity, card9, card10, colorRed);
        link19 = new ConnectorLine(activity, card9, card11, colorRed);
        background.addView(link1);
        background.addView(link2);
        background.addView(link3);
        background.addView(link4);
        background.addView(link5);
        background.addView(link6);
        background.addView(link7);
        background.addView(link8);
        background.addView(link9);
        background.addView(link10);
        background.addView(link11);
        background.addView(link12);
        background.addView(link13);
        background.addView(link14);
        background.addView(link15);
        background.addView(link16);
        background.addView(link17);
        background.addView(link18);
        background.addView(link19);
        links = Arrays.asList(link1, link2, link3, link4, link5, link6, link7, link8, link9, link10,
                link11, link12, link13, link14, link15, link16, link17, link18, link19);
    }
}
