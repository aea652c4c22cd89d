/*
 * Draws the five cards offered for one squad slot, or for the captain candidates' positions, from
 * the owner dialog's player lists. The constructor rolls a quality tier for each of 23 slots in
 * advance and fixes which card positions may fill each slot. pickCardsForPosition reads the tier
 * for ScreenSize.currentPosition, turns its lower and upper percentages into an index window over
 * a candidate list, and picks five times, removing each picked baseId so later draws skip it. A
 * best-tier legendChance roll instead takes from owner.cachedPlayers and removes from it
 * permanently. pickCardsForSquad repeats this with the best tier.
 */
package com.synotor.fut17draft.squad;

import android.util.Log;

import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SquadPicker {

    /**
     * This state is rebuilt on every pick call. cardsByPosition holds copies of owner.squadPlayers
     * lists, so removals during a call leave the owner's lists unchanged.
     */
    ArrayList<HashMap<String, Object>> picked;
    HashMap<String, ArrayList<HashMap<String, Object>>> cardsByPosition;
    HashMap<String, List<String>> positionMap;

    int lastIndex;
    /**
     * Holds 23 entries, indexed by ScreenSize.currentPosition. The first two are always "best".
     */
    public ArrayList<String> pickTypes = new ArrayList<>();
    /**
     * legendChance is the legend tier's raw pick_prob. bestCount counts the best entries in
     * pickTypes and widens the legend roll, so more best slots make each legend pick rarer.
     */
    int legendChance;
    int bestCount;

    public SquadPicker(PlayerPickerDialog owner) {
        this.owner = owner;
        buildPickTypes();
        buildPositionMap();
    }

    PlayerPickerDialog owner;

    private void buildPickTypes() {
        pickTypes = new ArrayList<>();
        pickTypes.add("best");
        pickTypes.add("best");

        // These are cumulative thresholds on a 0..10000 draw. Each tier's pick_prob times 476 is
        // added to the previous bound, so a tier's share grows with its pick_prob.
        int silverMax = CardCollection.packProbabilities.get("silver").get("pick_prob") * 476;
        int badMax = silverMax + CardCollection.packProbabilities.get("bad").get("pick_prob") * 476;
        int normalMax = badMax + CardCollection.packProbabilities.get("normal").get("pick_prob") * 476;
        int goodMax = normalMax + CardCollection.packProbabilities.get("good").get("pick_prob") * 476;
        int bestMax = goodMax + CardCollection.packProbabilities.get("best").get("pick_prob") * 476;

        legendChance = CardCollection.packProbabilities.get("legend").get("pick_prob");

        bestCount = 2;

        // When pick_prob values are non-negative, the branches cover 0..10000 in order, so each of
        // the 21 draws adds exactly one entry. Any draw above goodMax becomes best.
        for (int i = 0; i < 21; i++) {
            lastIndex = randomInRange(0, 10000);
            if (lastIndex <= silverMax) {
                pickTypes.add("silver");
            } else if (lastIndex > silverMax && lastIndex <= badMax) {
                pickTypes.add("bad");
            } else if (lastIndex >  badMax && lastIndex <= normalMax) {
                pickTypes.add("normal");
            } else if (lastIndex >  normalMax && lastIndex <= goodMax) {
                pickTypes.add("good");
            } else if (lastIndex >  goodMax && lastIndex <= 10000) {
                pickTypes.add("best");
                bestCount++;
            }
        }
    }

    public ArrayList<HashMap<String, Object>> pickCardsForPosition(String position) {
        picked = new ArrayList<>();

        // The tier is looked up by slot index, so ScreenSize.currentPosition must be set and below
        // 23 before this is called.
        String pick_type = pickTypes.get(ScreenSize.currentPosition);

        int lower = CardCollection.packProbabilities.get(pick_type).get("lower");
        int upper = CardCollection.packProbabilities.get(pick_type).get("upper");

        List<String> randomPositions = positionMap.get(position);

        cardsByPosition = null;
        cardsByPosition = new HashMap<>();
        Runtime.getRuntime().gc();
        // Only positions present in owner.squadPlayers get a copy; a missing position gets no
        // entry.
        for (String key : randomPositions) {
            if (owner.squadPlayers.get(key) != null)
                if (cardsByPosition.get(key) == null)
                    cardsByPosition.put(key, new ArrayList<>(owner.squadPlayers.get(key)));
        }

        for (int i1 = 0; i1 < 5; i1++) {

            // The list stored in positionMap is shuffled in place, so its order persists between
            // calls. For ANY this reorders CardCollection.allPositions itself.
            Collections.shuffle(randomPositions);

            int k;

            String randomPosition = randomPositions.get(0);
            // When the first candidate has no list or an empty list, the second candidate is used.
            if (cardsByPosition.get(randomPositions.get(0)) == null || cardsByPosition.get(randomPositions.get(0)).size() == 0)
                randomPosition = randomPositions.get(1);

            Log.i("blah", "pick_type:" + pick_type + " position:" + position + " random_position:" + randomPosition);

            // ST and CAM choose between their own list and CF, weighted by list size. With 30 ST
            // and 10 CF cards, k runs over 0..40, and the 10 values below 10 pick CF.
            if (position.equals("ST") && !pick_type.equals("silver")) {
                int count1 = cardsByPosition.get("ST").size();
                int count2 = cardsByPosition.get("CF").size();
                k = randomInRange(0, count1 + count2);
                if (k < count2)
                    randomPosition = "CF";
                else
                    randomPosition = "ST";
            }

            if (position.equals("CAM") && !pick_type.equals("silver")) {
                int count1 = cardsByPosition.get("CAM").size();
                int count2 = cardsByPosition.get("CF").size();
                k = randomInRange(0, count1 + count2);
                if (k < count2)
                    randomPosition = "CF";
                else
                    randomPosition = "CAM";
            }

            // Silver picks never come from CF: a CAM slot falls back to CAM, and every other slot,
            // including CF itself, falls back to ST.
            if (pick_type.equals("silver") && randomPosition.equals("CF")) {
                if (position.equals("CAM")) {
                    randomPosition = "CAM";
                } else {
                    randomPosition = "ST";
                }
            }

            // Example: with bestCount 4 and legendChance 3, the roll runs over 0..20, and three
            // values (0, 1, 2) take the legend path. That path also needs a non-empty cached list
            // for the position.
            if (pick_type.equals("best") && randomInRange(0, bestCount * 5) < legendChance && owner.cachedPlayers.get(randomPosition) != null && owner.cachedPlayers.get(randomPosition).size() > 0) {
                int size = owner.cachedPlayers.get(randomPosition).size();
                lastIndex = randomInRange(0, size - 1);
                HashMap<String, Object> pickedPlayer = owner.cachedPlayers.get(randomPosition).get(lastIndex);
                picked.add(pickedPlayer);
                int baseId = NumberUtils.toInt(pickedPlayer.get("baseId"));
                // Every cached entry with this baseId is removed from the owner's list, and the
                // change outlasts the call. Iterating backwards keeps each removal from shifting
                // indices not yet visited.
                for (int k1 = size - 1; k1 >= 0; k1--)
                    if (NumberUtils.toInt(owner.cachedPlayers.get(randomPosition).get(k1).get("baseId")) == baseId)
                        owner.cachedPlayers.get(randomPosition).remove(k1);

            } else {
                int size = cardsByPosition.get(randomPosition).size();

                // The window comes from the percentages, truncated: 200 cards with lower 10 and
                // upper 30 gives indices 20..60 inclusive.
                int i2 = (int) ((double) size * ((double) lower / 100.0));
                int i3 = (int) ((double) size * ((double) upper / 100.0));

                // For silver, k1 scans back from the end past cards rated 74 or less and stops at
                // the nearest card above 74, or at 0. If the window spans more than five indices,
                // it becomes k1+1..size-1, the trailing run of cards rated 74 or less.
                if (pick_type.equals("silver")) {
                    i3 = size - 1;
                    int k1 = size - 1;
                    while (k1 > 0 && NumberUtils.toInt(cardsByPosition.get(randomPosition).get(k1).get("rating")) <= 74)
                        k1--;
                    if (i3 - i2 > 5)
                        i2 = k1 + 1;
                }

                // For bad, the same scan runs, but k1 becomes the upper bound, so the trailing run
                // of cards rated 74 or less is left out while i2 stays at the lower percentage.
                if (pick_type.equals("bad")) {
                    i3 = size - 1;
                    int k1 = size - 1;
                    while (k1 > 0 && NumberUtils.toInt(cardsByPosition.get(randomPosition).get(k1).get("rating")) <= 74)
                        k1--;
                    i3 = k1;
                }

                // randomInRange returns 0 when i2 exceeds i3, so an inverted window picks index 0.
                lastIndex = randomInRange(i2, i3);

                HashMap<String, Object> pickedPlayer = cardsByPosition.get(randomPosition).get(lastIndex);
                picked.add(pickedPlayer);
                int baseId = NumberUtils.toInt(pickedPlayer.get("baseId"));
                // The picked baseId is removed from every copied list, so the same player cannot
                // be drawn again under another position in this call.
                for (String key : cardsByPosition.keySet()) {
                    ArrayList<HashMap<String, Object>> cardsByPosition1 = cardsByPosition.get(key);
                    for (int k1 = cardsByPosition1.size() - 1; k1 >= 0; k1--)
                        if (NumberUtils.toInt(cardsByPosition1.get(k1).get("baseId")) == baseId)
                            cardsByPosition1.remove(k1);
                }
            }

        }
        return picked;
    }

    public ArrayList<HashMap<String, Object>> pickCardsForSquad() {
        ArrayList<String> squadPositions = new ArrayList<>();

        // The slots come from the positions that the draft fragment's squad manager records for
        // the first five captainCandidates.
        for (int i1 = 0; i1 < 5; i1++)
            squadPositions.add(owner.draftFragment.squadManager.positionsByCard.get(owner.captainCandidates.get(i1)));

        // Wing-forward and wing-back slots are renamed so that the lookup uses LW, RW, LB or RB
        // instead.
        for (int i1 = 0; i1 < 5; i1++) {
            if (squadPositions.get(i1).equals("LF")) {
                squadPositions.set(i1, "LW");
            } else if (squadPositions.get(i1).equals("RF")) {
                squadPositions.set(i1, "RW");
            } else if (squadPositions.get(i1).equals("LWB")) {
                squadPositions.set(i1, "LB");
            } else if (squadPositions.get(i1).equals("RWB")) {
                squadPositions.set(i1, "RB");
            }
        }


        // Every slot here uses the best tier's window.
        int lower = CardCollection.packProbabilities.get("best").get("lower");
        int upper = CardCollection.packProbabilities.get("best").get("upper");

        picked = new ArrayList<>();
        cardsByPosition = null;
        cardsByPosition = new HashMap<>();
        Runtime.getRuntime().gc();
        // A position shared by several candidates gets one copy, so picks for it remove from the
        // same list and cannot repeat.
        for (String key : squadPositions) {
            if (owner.squadPlayers.get(key) != null)
                if (cardsByPosition.get(key) == null)
                    cardsByPosition.put(key, new ArrayList<>(owner.squadPlayers.get(key)));
        }

        for (int i1 = 0; i1 < 5; i1++) {

            String randomPosition = squadPositions.get(i1);

            // This legend roll has no tier check; otherwise it matches the one in
            // pickCardsForPosition.
            if (randomInRange(0, bestCount * 5) < legendChance && owner.cachedPlayers.get(randomPosition) != null && owner.cachedPlayers.get(randomPosition).size() > 0) {
                int size = owner.cachedPlayers.get(randomPosition).size();
                lastIndex = randomInRange(0, size - 1);
                HashMap<String, Object> pickedPlayer = owner.cachedPlayers.get(randomPosition).get(lastIndex);
                picked.add(pickedPlayer);
                int baseId = NumberUtils.toInt(pickedPlayer.get("baseId"));
                for (int k1 = size - 1; k1 >= 0; k1--)
                    if (NumberUtils.toInt(owner.cachedPlayers.get(randomPosition).get(k1).get("baseId")) == baseId)
                        owner.cachedPlayers.get(randomPosition).remove(k1);

            } else {
                // There is no silver or bad adjustment and no fallback, so the position must have
                // a copied list or this lookup fails.
                int size = cardsByPosition.get(randomPosition).size();
                int i2 = (int) ((double) size * ((double) lower / 100.0));
                int i3 = (int) ((double) size * ((double) upper / 100.0));
                lastIndex = randomInRange(i2, i3);
                HashMap<String, Object> pickedPlayer = cardsByPosition.get(randomPosition).get(lastIndex);
                picked.add(pickedPlayer);
                int baseId = NumberUtils.toInt(pickedPlayer.get("baseId"));
                for (String key : cardsByPosition.keySet()) {
                    ArrayList<HashMap<String, Object>> cardsByPosition1 = cardsByPosition.get(key);
                    for (int k1 = cardsByPosition1.size() - 1; k1 >= 0; k1--)
                        if (NumberUtils.toInt(cardsByPosition1.get(k1).get("baseId")) == baseId)
                            cardsByPosition1.remove(k1);
                }
            }

        }
        return picked;
    }

    /**
     * The range is inclusive at both ends, and a new Random is created per call. An empty range
     * such as (0, -1), which comes from an empty list, returns 0.
     */
    private int randomInRange(int i1, int i2) {
        if (i1 > i2) {
            return 0;
        } else {
            return new Random().nextInt((i2 - i1) + 1) + i1;
        }
    }

    private void buildPositionMap() {
        positionMap = new HashMap<>();

        // Each slot or category maps to the card positions that may fill it, with the slot's own
        // position first where it has one. ANY uses CardCollection.allPositions directly rather
        // than a copy.
        positionMap.put("ANY", CardCollection.allPositions);
        positionMap.put("DEFENDER", Arrays.asList("LB", "CB", "RB"));
        positionMap.put("MIDFIELDER", Arrays.asList("CAM", "LM", "CM", "RM", "CDM"));
        positionMap.put("ATTACKER", Arrays.asList("ST", "LW", "RW", "CF"));
        positionMap.put("ST", Arrays.asList("ST", "CF"));
        positionMap.put("LF", Arrays.asList("LW"));
        positionMap.put("RF", Arrays.asList("RW"));
        positionMap.put("LW", Arrays.asList("LW", "LM"));
        positionMap.put("RW", Arrays.asList("RW", "RM"));
        positionMap.put("CF", Arrays.asList("CF", "ST", "CAM"));
        positionMap.put("CAM", Arrays.asList("CAM", "CF", "CM"));
        positionMap.put("LM", Arrays.asList("LM", "LW"));
        positionMap.put("CM", Arrays.asList("CM", "CAM", "CDM"));
        positionMap.put("RM", Arrays.asList("RM", "RW"));
        positionMap.put("CDM", Arrays.asList("CDM", "CM"));
        positionMap.put("LWB", Arrays.asList("LB"));
        positionMap.put("LB", Arrays.asList("LB", "LWB"));
        positionMap.put("CB", Arrays.asList("CB"));
        positionMap.put("RB", Arrays.asList("RB", "RWB"));
        positionMap.put("RWB", Arrays.asList("RB"));
        positionMap.put("GK", Arrays.asList("GK"));
    }
}
