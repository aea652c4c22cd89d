package com.synotor.fut17draft.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The static card store: the card databases by position, the owned cards, the sim-draft teams and
 * the draft tables. userWinChances holds the win chance in percent for each rating-gap bucket of
 * DraftFragment.rollUserWin.
 */
public class CardCollection {

    /**
     * Keyed by position. SquadManager gives each draft its own copies of these lists.
     */
    public static HashMap<String, ArrayList<HashMap<String, Object>>> playersDb = new HashMap<>();
    public static HashMap<String, ArrayList<HashMap<String, Object>>> legendsDb = new HashMap<>();
    public static HashSet<String> myPlayersIds = new HashSet<>();
    public static ArrayList<HashMap<String, Object>> ownedCards = new ArrayList<>();
    public static ArrayList<HashMap<String, Object>> teams = new ArrayList<>();
    public static HashMap<String, HashMap<String, Integer>> packProbabilities = new HashMap<>();
    public static List<String> allPositions = new ArrayList<>(Arrays.asList(
            "GK", "CB", "LB", "RB", "CDM", "CM", "CAM", "LM", "RM", "LW", "RW", "CF", "ST"));
    /**
     * Eight values rising from 10 to 95. Their order and count must match the buckets chosen in
     * DraftFragment.rollUserWin.
     */
    public static List<Integer> userWinChances = Arrays.asList(10, 20, 35, 50, 65, 75, 85, 95);
}
