/*
 * Starts a new draft in one call to initialize: it picks a random formation, swaps the pitch
 * inside the draft fragment's root, binds and wires the cards, maps all 23 cards to positions and
 * zeros the team rating and chemistry. The posted task then hands the fragment's helpers copies of
 * both player pools, so removals during the draft leave CardCollection's lists intact. The static
 * methods derive each draft layout from the squad-builder layout of the same formation by resource
 * name.
 */
package com.synotor.fut17draft.squad;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sets up a new draft: picks the formation, puts its pitch into the draft fragment, gives every
 * card its slot position and starts the captain pick. The cards are bound before DraftFragment
 * builds its helpers, which keep the card lists they find; the steps that need those helpers run
 * on the main looper after initManagers returns.
 */
public class SquadManager {

    MainActivity activity;
    DraftFragment draftFragment;
    FormationLabels formationLabels;

    public String formation;
    public HashMap<CardSmall, String> positionsByCard;

    /**
     * Twelve bench slots for cards 12 to 23: one GK, two each of defender, midfielder and
     * attacker, then five ANY.
     */
    String[] benchPositions = {"GK", "DEFENDER", "DEFENDER", "MIDFIELDER", "MIDFIELDER", "ATTACKER", "ATTACKER",
            "ANY", "ANY", "ANY", "ANY", "ANY"};

    public SquadManager(MainActivity activity, DraftFragment draftFragment) {
        this.activity = activity;
        this.draftFragment = draftFragment;
        formationLabels = new FormationLabels();
    }

    public void initialize() {
        ArrayList<String> formations = new ArrayList<>(getDraftLayoutIds().keySet());
        formation = formations.get(NumberUtils.randomInt(0, formations.size() - 1));

        // Inflated with the root for its layout params but not attached; the old content is then
        // removed and this pitch added.
        final View pitchView = activity.getLayoutInflater().inflate(getDraftLayoutIds().get(formation), (ViewGroup) draftFragment.rootView, false);
        ((ViewGroup) draftFragment.rootView).removeAllViews();
        ((ViewGroup) draftFragment.rootView).addView(pitchView);

        draftFragment.bindViews(pitchView);
        draftFragment.setCardTouchListeners();
        DraftFragment.finishButton.setVisibility(View.INVISIBLE);

        formationLabels.setFormation(formation, draftFragment.startingCards);
        // A copy, so adding the bench entries leaves formationLabels' own map unchanged.
        positionsByCard = new HashMap<>(formationLabels.positionLabels);
        // allCards index 11 + i is bench card i, so allCards needs 23 cards.
        for (int i = 0; i < benchPositions.length; i++)
            positionsByCard.put(draftFragment.allCards.get(11 + i), benchPositions[i]);

        draftFragment.teamRating = 0;
        draftFragment.teamChemistry = 0;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                draftFragment.teamManager.setFormation(pitchView, formation);
                draftFragment.positionController.bindPositionViews(pitchView);
                // Each pool list is copied so picks that remove players don't alter
                // CardCollection's databases.
                draftFragment.pitchManager.squadPlayers = copyPools(CardCollection.playersDb);
                draftFragment.pitchManager.cachedPlayers = copyPools(CardCollection.legendsDb);
                // The captain pick starts only after both pools are in place.
                draftFragment.pitchManager.showCaptainPicker();
            }
        });
    }

    /**
     * Shallow copy: new lists per position key holding the same player maps, so edits to a player
     * map are shared with the source.
     */
    private HashMap<String, ArrayList<HashMap<String, Object>>> copyPools(HashMap<String, ArrayList<HashMap<String, Object>>> pools) {
        HashMap<String, ArrayList<HashMap<String, Object>>> copy = new HashMap<>();
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : pools.entrySet())
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        return copy;
    }

    /** The draft pitch of each formation is the twin of its squad-builder layout (draft_layout_* beside sb_layout_*). */
    public static LinkedHashMap<String, Integer> getDraftLayoutIds() {
        Resources resources = MainActivity.instance.getResources();
        LinkedHashMap<String, Integer> layoutIds = new LinkedHashMap<>();
        // Built anew on every call, in the same order as the squad-builder map.
        for (Map.Entry<String, Integer> entry : getSquadLayoutIds().entrySet()) {
            // Example: an entry named sb_layout_442 becomes draft_layout_442; if no layout has
            // that name, getIdentifier gives 0.
            String name = resources.getResourceEntryName(entry.getValue()).replace("sb_layout", "draft_layout");
            layoutIds.put(entry.getKey(), resources.getIdentifier(name, "layout", MainActivity.instance.getPackageName()));
        }
        return layoutIds;
    }

    public static LinkedHashMap<String, Integer> getSquadLayoutIds() {
        // Calls initLayoutMap before each read, then returns the shared static map itself, so a
        // caller's changes to it reach every other user.
        SbcFragment.initLayoutMap();
        return SbcFragment.layoutIds;
    }
}
