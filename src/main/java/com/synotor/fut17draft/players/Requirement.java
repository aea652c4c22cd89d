/*
 * Models one squad-building rule as a type, a comparison, a value and a number, and tests it
 * against the squad held in SbcFragment's static cards list and its stored rating and chemistry.
 * describe turns the rule into a display label. updateFulfilled dispatches on type to a check that
 * reduces the filled cards (those with a non-null player) to one count, such as distinct leagues,
 * the largest same-club group or cards at or above a rating. That count goes to matches, which
 * applies the comparison against number. The result is cached in fulfilled, so callers must call
 * updateFulfilled again after the squad or its rating changes.
 */
package com.synotor.fut17draft.players;

import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.squad.DraftSquads;
import com.synotor.fut17draft.squad.RarityAssets;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Requirement {

    /**
     * Chooses both the label in describe and the check in checkType; an unknown type gives a label
     * with no prefix and a result of false.
     */
    public String type = "";
    public String comparison = "";
    /**
     * Meaning depends on type: a numeric league, nation or club id for the certain_ types, a
     * minimum rating for player_rating, a color key for card_color, and a name and id separated by
     * a comma for certain_player; the other types ignore it.
     */
    public String value = "";
    /**
     * The threshold that matches compares each computed count against.
     */
    public int number = -1;
    public boolean fulfilled = false;


    public Requirement(String type, String comparison, String value, int number, boolean fulfilled) {
        this.type = type;
        this.comparison = comparison;
        this.value = value;
        this.number = number;
        this.fulfilled = fulfilled;
    }


    /**
     * Builds prefix + comparison word + number, e.g. team_rating, min, 80 gives "Team Overall
     * Rating: Min. 80"; an unknown comparison leaves the word out, giving "Team Overall Rating:
     * 80".
     */
    public String describe() {
        String description = "";
        switch (type) {
            case "team_rating":
                description += "Team Overall Rating: ";
                break;
            case "team_chemistry":
                description += "Team Chemistry: ";
                break;
            case "leagues":
                description += "Leagues: ";
                break;
            case "nations":
                description += "Nationalities: ";
                break;
            case "clubs":
                description += "Clubs: ";
                break;
            case "card_types":
                description += "Card types: ";
                break;
            case "same_league":
                description += "Players from the one League: ";
                break;
            case "same_nation":
                description += "Players from the one Nation: ";
                break;
            case "same_club":
                description += "Players from the one Club: ";
                break;
            case "certain_league":
                // Looks up the display name under a prefixed key, e.g. value 13 uses "league_13";
                // a null lookup appears as "null" in the label.
                description += DraftSquads.names.get("league_" + value) + " Players: ";
                break;
            case "certain_nation":
                description += DraftSquads.names.get("nation_" + value) + " Players: ";
                break;
            case "certain_club":
                description += DraftSquads.names.get("club_" + value) + " Players: ";
                break;
            case "certain_player":
                // Only the part before the first comma is shown; a value with no comma is shown
                // whole.
                description += Arrays.asList(value.split(",")).get(0) + " cards: ";
                break;
            case "card_color":
                description += RarityAssets.labels.get(value) + " Players: ";
                break;
            case "player_rating":
                description += value + "+ Players: ";
                break;
            case "players":
                description += "Number of players in the Squad: ";
                break;
            case "special_cards":
                description += "Special cards: ";
                break;
        }
        switch (comparison) {
            case "min":
                description += "Min. ";
                break;
            case "max":
                description += "Max. ";
                break;
            case "exactly":
                description += "Exactly ";
                break;
        }
        description += number;
        return description;
    }


    /**
     * min and max are inclusive bounds and exactly needs equality; any other comparison, including
     * an empty one, fails. E.g. with number 3, max accepts a count of 3 and rejects 4, and min
     * accepts 3 and rejects 2.
     */
    private boolean matches(int count) {
        boolean matches = true;
        switch (comparison) {
            case "min":
                if (count < number)
                    matches = false;
                break;
            case "max":
                if (count > number)
                    matches = false;
                break;
            case "exactly":
                if (count != number)
                    matches = false;
                break;
            default:
                matches = false;
                break;
        }
        return matches;
    }


    public void updateFulfilled() {
        // Callers read fulfilled afterwards, so this must run after each change to the cards,
        // rating or chemistry.
        fulfilled = checkType();
    }


    /**
     * A type with no case leaves fulfills false.
     */
    private boolean checkType() {
        boolean fulfills = false;
        switch (type) {
            case "team_rating":
                fulfills = checkTeamRating();
                break;
            case "team_chemistry":
                fulfills = checkTeamChemistry();
                break;
            case "leagues":
                fulfills = checkLeagues();
                break;
            case "nations":
                fulfills = checkNations();
                break;
            case "clubs":
                fulfills = checkClubs();
                break;
            case "card_types":
                fulfills = checkCardTypes();
                break;
            case "same_league":
                fulfills = checkSameLeague();
                break;
            case "same_nation":
                fulfills = checkSameNation();
                break;
            case "same_club":
                fulfills = checkSameClub();
                break;
            case "certain_league":
                fulfills = checkCertainLeague();
                break;
            case "certain_nation":
                fulfills = checkCertainNation();
                break;
            case "certain_club":
                fulfills = checkCertainClub();
                break;
            case "certain_player":
                fulfills = checkCertainPlayer();
                break;
            case "card_color":
                fulfills = checkCardColor();
                break;
            case "player_rating":
                fulfills = checkPlayerRating();
                break;
            case "players":
                fulfills = checkPlayerCount();
                break;
            case "special_cards":
                fulfills = checkSpecialCards();
                break;
        }
        return fulfills;
    }


    private boolean checkTeamRating() {
        // Team rating is read from SbcFragment.rating, the field RatingUpdater writes the
        // rating to for an SbcFragment.
        return matches(SbcFragment.rating);
    }


    /**
     * Reads the chemistry stored statically on SbcFragment, so that value must be current before
     * this runs.
     */
    private boolean checkTeamChemistry() {
        return matches(SbcFragment.chemistry);
    }


    /**
     * Counts distinct league ids among filled cards; empty slots are skipped so they add no id.
     * E.g. leagues 13, 13 and 16 give 2, which fails "max 1" and passes "min 2".
     */
    private boolean checkLeagues() {
        Set<Integer> leagues = new HashSet<>();
        for (CardSmall card : SbcFragment.cards)
            if (card.player != null)
                leagues.add(card.leagueId);
        return matches(leagues.size());
    }


    /**
     * Same as checkLeagues, over nation ids.
     */
    private boolean checkNations() {
        Set<Integer> nations = new HashSet<>();
        for (CardSmall card : SbcFragment.cards)
            if (card.player != null)
                nations.add(card.nationId);
        return matches(nations.size());
    }


    /**
     * Same as checkLeagues, over club ids.
     */
    private boolean checkClubs() {
        Set<Integer> clubs = new HashSet<>();
        for (CardSmall card : SbcFragment.cards)
            if (card.player != null)
                clubs.add(card.clubId);
        return matches(clubs.size());
    }


    /**
     * Counts distinct values of each filled card's color entry; toString is called on that entry,
     * so every filled card must carry one.
     */
    private boolean checkCardTypes() {
        Set<String> colors = new HashSet<>();
        for (CardSmall card : SbcFragment.cards)
            if (card.player != null)
                colors.add(card.player.get("color").toString());
        return matches(colors.size());
    }


    /**
     * Tallies filled cards per league and tests the largest tally, e.g. leagues 13, 13, 13, 16
     * give {13: 3, 16: 1} and max 3, which passes "min 3". An empty squad leaves max at 0.
     */
    private boolean checkSameLeague() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (CardSmall card : SbcFragment.cards) {
            if (card.player != null)
                if (counts.get(card.leagueId) == null)
                    counts.put(card.leagueId, 1);
                else
                    counts.put(card.leagueId, counts.get(card.leagueId) + 1);
        }
        int max = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet())
            max = entry.getValue() > max ? entry.getValue() : max;
        return matches(max);
    }


    /**
     * Same tally as checkSameLeague, over nation ids.
     */
    private boolean checkSameNation() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (CardSmall card : SbcFragment.cards) {
            if (card.player != null)
                if (counts.get(card.nationId) == null)
                    counts.put(card.nationId, 1);
                else
                    counts.put(card.nationId, counts.get(card.nationId) + 1);
        }
        int max = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet())
            max = entry.getValue() > max ? entry.getValue() : max;
        return matches(max);
    }


    /**
     * Static check over the same cards list: returns true as soon as a filled card has a base id
     * already seen, so two cards sharing a base id count as duplicates; empty slots are skipped
     * and an empty list gives false.
     */
    public static boolean hasDuplicateCard() {
        List<Integer> names = new ArrayList<>();
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (names.contains(card.baseId))
                return true;
            names.add(card.baseId);
        }
        return false;
    }


    /**
     * Same tally as checkSameLeague, over club ids.
     */
    private boolean checkSameClub() {
        Map<Integer, Integer> counts = new HashMap<>();
        for (CardSmall card : SbcFragment.cards) {
            if (card.player != null)
                if (counts.get(card.clubId) == null)
                    counts.put(card.clubId, 1);
                else
                    counts.put(card.clubId, counts.get(card.clubId) + 1);
        }
        int max = 0;
        for (Map.Entry<Integer, Integer> entry : counts.entrySet())
            max = entry.getValue() > max ? entry.getValue() : max;
        return matches(max);
    }


    /**
     * Counts filled cards whose league id equals the id held in value.
     */
    private boolean checkCertainLeague() {
        // Integer.valueOf throws NumberFormatException when value is not a whole number, so the
        // certain_ types need a numeric id.
        int league = Integer.valueOf(value);
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (league == card.leagueId)
                count++;
        }
        return matches(count);
    }


    /**
     * Counts filled cards from the nation whose id is in value; same parsing rule as
     * checkCertainLeague.
     */
    private boolean checkCertainNation() {
        int nation = Integer.valueOf(value);
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (nation == card.nationId)
                count++;
        }
        return matches(count);
    }


    /**
     * Counts filled cards from the club whose id is in value; same parsing rule as
     * checkCertainLeague.
     */
    private boolean checkCertainClub() {
        int club = Integer.valueOf(value);
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (club == card.clubId)
                count++;
        }
        return matches(count);
    }


    // value holds "name,id"; the id is matched against each card's base id
    private boolean checkCertainPlayer() {
        // A value without a comma has no element 1, so get throws IndexOutOfBoundsException; the
        // second comma-separated part must be numeric.
        int playerId = Integer.valueOf(Arrays.asList(value.split(",")).get(1));
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (playerId == card.baseId)
                count++;
        }
        return matches(count);
    }


    /**
     * Counts filled cards whose color entry equals value exactly, case included.
     */
    private boolean checkCardColor() {
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (value.equals(card.player.get("color").toString()))
                count++;
        }
        return matches(count);
    }


    /**
     * Counts filled cards rated at or above value, with NumberUtils.toInt converting the stored
     * rating; e.g. value "83" and ratings 85, 83, 80 give 2.
     */
    private boolean checkPlayerRating() {
        int rating = Integer.valueOf(value);
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            if (NumberUtils.toInt(card.player.get("rating")) >= rating)
                count++;
        }
        return matches(count);
    }


    /**
     * Counts filled slots, whatever the card.
     */
    private boolean checkPlayerCount() {
        int count = 0;
        for (CardSmall card : SbcFragment.cards)
            count = card.player != null ? count + 1 : count;
        return matches(count);
    }


    /**
     * Counts filled cards rated 75 or higher whose color is neither gold nor rare_gold; e.g. an 80
     * gold card does not count, a 76 card of another color does, and a 70 card never does.
     */
    private boolean checkSpecialCards() {
        int count = 0;
        for (CardSmall card : SbcFragment.cards) {
            if (card.player == null)
                continue;
            String color = card.player.get("color").toString();
            if (NumberUtils.toInt(card.player.get("rating")) >= 75)
                if (!color.equals("gold") && !color.equals("rare_gold"))
                    count++;
        }
        return matches(count);
    }

}
