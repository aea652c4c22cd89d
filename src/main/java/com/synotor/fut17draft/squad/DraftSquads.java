/*
 * Builds the static SBC catalogue on each load call. load registers PlayerData's players, fills
 * names with league and nation names and then the catalogue's own names, and parses every
 * category's sets from the asset into Challenge objects. While parsing, readSet indexes each set
 * and challenge by id so restoreProgress can copy saved done and completed flags onto the freshly
 * read objects, while all other catalogue content comes from the asset. Last, the saved squads are
 * read from preferences, keyed by integer id.
 */
package com.synotor.fut17draft.squad;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.players.Challenge;
import com.synotor.fut17draft.players.PlayerData;
import com.synotor.fut17draft.players.SbcChallenge;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SBC catalogue: the sets of each category read from assets/sbc.json, the progress saved in
 * pref "sbc_categories", the squads saved in pref "sbc_players", and the names used in requirement
 * texts. load() also registers the special reward cards of PlayerData.
 */
public class DraftSquads {

    /**
     * Category name to its sets; each load replaces the list of every category found in the asset.
     */
    public static HashMap<String, List<Challenge>> categories = new HashMap<>();
    public static HashMap<String, String> names = new HashMap<>();
    /**
     * Replaced on load only when the saved JSON parses to a map.
     */
    public static HashMap<Integer, ArrayList<HashMap<String, Object>>> savedSquads = new HashMap<>();

    MainActivity activity;
    /**
     * Per-instance indexes filled by readSet; restoreProgress relies on them, so the catalogue
     * must be parsed first.
     */
    HashMap<Integer, Challenge> setsById = new HashMap<>();
    HashMap<Integer, SbcChallenge> challengesById = new HashMap<>();

    public DraftSquads(MainActivity activity) {
        this.activity = activity;
    }

    public void load() {
        PlayerData.registerPlayers();
        for (int i = 0; i < AppPreferences.leagueIds.length; i++)
            names.put("league_" + AppPreferences.leagueIds[i], AppPreferences.leagueNames[i]);
        for (int i = 0; i < AppPreferences.nationIds.length; i++)
            names.put("nation_" + AppPreferences.nationIds[i], AppPreferences.nationNames[i]);

        JsonObject catalogue = JsonParser.parseString(NumberUtils.readAsset(activity, "sbc.json")).getAsJsonObject();
        // Catalogue names are put last, so one whose key equals a league_ or nation_ key replaces
        // that entry.
        for (Map.Entry<String, JsonElement> entry : catalogue.getAsJsonObject("names").entrySet())
            names.put(entry.getKey(), entry.getValue().getAsString());
        for (Map.Entry<String, JsonElement> entry : catalogue.getAsJsonObject("categories").entrySet()) {
            List<Challenge> sets = new ArrayList<>();
            for (JsonElement set : entry.getValue().getAsJsonArray())
                sets.add(readSet(set.getAsJsonObject()));
            categories.put(entry.getKey(), sets);
        }

        // Must follow parsing, since it only updates objects already indexed.
        restoreProgress();
        HashMap<Integer, ArrayList<HashMap<String, Object>>> squads = new Gson().fromJson(
                AppPreferences.prefs.getString("sbc_players", "{}"),
                new TypeToken<HashMap<Integer, ArrayList<HashMap<String, Object>>>>() {}.getType());
        if (squads != null) savedSquads = squads;
    }

    private Challenge readSet(JsonObject set) {
        List<SbcChallenge> challenges = new ArrayList<>();
        for (JsonElement element : set.getAsJsonArray("challenges")) {
            JsonObject json = element.getAsJsonObject();
            // Gson fills the plain fields by name; the image names in the JSON are then turned
            // into the int drawable ids the class holds.
            SbcChallenge challenge = new Gson().fromJson(json, SbcChallenge.class);
            challenge.outerBadgeRes = drawableId(json.get("outerBadge").getAsString());
            challenge.innerBadgeRes = drawableId(json.get("innerBadge").getAsString());
            challenge.rewardCardRes = drawableId(json.get("rewardCard").getAsString());
            // A later challenge with the same id replaces the earlier one in the index, so only
            // the last receives saved progress.
            challengesById.put(challenge.id, challenge);
            challenges.add(challenge);
        }
        List<String> rewardPlayerIds = new Gson().fromJson(set.get("rewardPlayerIds"),
                new TypeToken<ArrayList<String>>() {}.getType());
        // Challenge keeps the set badge in points and the reward card image in maxCount.
        Challenge challengeSet = new Challenge(set.get("id").getAsInt(), set.get("name").getAsString(),
                set.get("description").getAsString(), drawableId(set.get("badge").getAsString()),
                set.get("bonus").getAsInt(), drawableId(set.get("rewardCard").getAsString()),
                rewardPlayerIds, challenges);
        setsById.put(challengeSet.id, challengeSet);
        return challengeSet;
    }

    private int drawableId(String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    // Only the done and completed flags are taken from the saved copy, matched by id.
    private void restoreProgress() {
        HashMap<String, List<Challenge>> saved = new Gson().fromJson(
                AppPreferences.prefs.getString("sbc_categories", "{}"),
                new TypeToken<HashMap<String, List<Challenge>>>() {}.getType());
        if (saved == null) return;
        for (List<Challenge> sets : saved.values()) {
            for (Challenge set : sets) {
                // Saved sets or challenges whose ids are absent from the current catalogue are
                // ignored; saved challenges are read from each saved set's requirements list.
                if (setsById.get(set.id) != null) setsById.get(set.id).done = set.done;
                for (SbcChallenge challenge : set.requirements)
                    if (challengesById.get(challenge.id) != null)
                        challengesById.get(challenge.id).completed = challenge.completed;
            }
        }
    }
}
