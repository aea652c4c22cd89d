package com.synotor.fut17draft.squad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DraftFragment;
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

        final View pitchView = activity.getLayoutInflater().inflate(getDraftLayoutIds().get(formation), (ViewGroup) draftFragment.rootView, false);
        ((ViewGroup) draftFragment.rootView).removeAllViews();
        ((ViewGroup) draftFragment.rootView).addView(pitchView);

        draftFragment.bindViews(pitchView);
        draftFragment.setCardTouchListeners();
        DraftFragment.finishButton.setVisibility(View.INVISIBLE);

        formationLabels.setFormation(formation, draftFragment.startingCards);
        positionsByCard = new HashMap<>(formationLabels.positionLabels);
        for (int i = 0; i < benchPositions.length; i++)
            positionsByCard.put(draftFragment.allCards.get(11 + i), benchPositions[i]);

        ScreenSize.currentPosition = 0;
        draftFragment.teamRating = 0;
        draftFragment.teamChemistry = 0;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                draftFragment.teamManager.setFormation(pitchView, formation);
                draftFragment.positionController.bindPositionViews(pitchView);
                draftFragment.pitchManager.squadPlayers = copyPools(CardCollection.playersDb);
                draftFragment.pitchManager.cachedPlayers = copyPools(CardCollection.legendsDb);
                draftFragment.pitchManager.showCaptainPicker();
            }
        });
    }

    private HashMap<String, ArrayList<HashMap<String, Object>>> copyPools(HashMap<String, ArrayList<HashMap<String, Object>>> pools) {
        HashMap<String, ArrayList<HashMap<String, Object>>> copy = new HashMap<>();
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : pools.entrySet())
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        return copy;
    }

    public static LinkedHashMap<String, Integer> getDraftLayoutIds() {
        LinkedHashMap<String, Integer> layoutIds = new LinkedHashMap<>();
        layoutIds.put("3-4-1-2", R.layout.draft_layout_3412);
        layoutIds.put("3-4-2-1", R.layout.draft_layout_3421);
        layoutIds.put("3-4-3", R.layout.draft_layout_343);
        layoutIds.put("3-5-2", R.layout.draft_layout_352);
        layoutIds.put("4-1-2-1-2", R.layout.draft_layout_41212);
        layoutIds.put("4-1-2-1-2 (2)", R.layout.draft_layout_41212_2);
        layoutIds.put("4-1-4-1", R.layout.draft_layout_4141);
        layoutIds.put("4-2-2-2", R.layout.draft_layout_4222);
        layoutIds.put("4-2-3-1", R.layout.draft_layout_4231);
        layoutIds.put("4-2-3-1 (2)", R.layout.draft_layout_4231_2);
        layoutIds.put("4-3-1-2", R.layout.draft_layout_4312);
        layoutIds.put("4-3-2-1", R.layout.draft_layout_4321);
        layoutIds.put("4-3-3", R.layout.draft_layout_433);
        layoutIds.put("4-3-3 (2)", R.layout.draft_layout_433_2);
        layoutIds.put("4-3-3 (3)", R.layout.draft_layout_433_3);
        layoutIds.put("4-3-3 (4)", R.layout.draft_layout_433_4);
        layoutIds.put("4-3-3 (5)", R.layout.draft_layout_433_5);
        layoutIds.put("4-4-1-1", R.layout.draft_layout_4411);
        layoutIds.put("4-4-2", R.layout.draft_layout_442);
        layoutIds.put("4-4-2 (2)", R.layout.draft_layout_442_2);
        layoutIds.put("4-5-1", R.layout.draft_layout_451);
        layoutIds.put("4-5-1 (2)", R.layout.draft_layout_451_2);
        layoutIds.put("5-2-1-2", R.layout.draft_layout_5212);
        layoutIds.put("5-2-2-1", R.layout.draft_layout_5221);
        layoutIds.put("5-3-2", R.layout.draft_layout_532);
        return layoutIds;
    }

    public static LinkedHashMap<String, Integer> getSquadLayoutIds() {
        LinkedHashMap<String, Integer> layoutIds = new LinkedHashMap<>();
        layoutIds.put("3-4-1-2", R.layout.sb_layout_3412);
        layoutIds.put("3-4-2-1", R.layout.sb_layout_3421);
        layoutIds.put("3-4-3", R.layout.sb_layout_343);
        layoutIds.put("3-5-2", R.layout.sb_layout_352);
        layoutIds.put("4-1-2-1-2", R.layout.sb_layout_41212);
        layoutIds.put("4-1-2-1-2 (2)", R.layout.sb_layout_41212_2);
        layoutIds.put("4-1-4-1", R.layout.sb_layout_4141);
        layoutIds.put("4-2-2-2", R.layout.sb_layout_4222);
        layoutIds.put("4-2-3-1", R.layout.sb_layout_4231);
        layoutIds.put("4-2-3-1 (2)", R.layout.sb_layout_4231_2);
        layoutIds.put("4-3-1-2", R.layout.sb_layout_4312);
        layoutIds.put("4-3-2-1", R.layout.sb_layout_4321);
        layoutIds.put("4-3-3", R.layout.sb_layout_433);
        layoutIds.put("4-3-3 (2)", R.layout.sb_layout_433_2);
        layoutIds.put("4-3-3 (3)", R.layout.sb_layout_433_3);
        layoutIds.put("4-3-3 (4)", R.layout.sb_layout_433_4);
        layoutIds.put("4-3-3 (5)", R.layout.sb_layout_433_5);
        layoutIds.put("4-4-1-1", R.layout.sb_layout_4411);
        layoutIds.put("4-4-2", R.layout.sb_layout_442);
        layoutIds.put("4-4-2 (2)", R.layout.sb_layout_442_2);
        layoutIds.put("4-5-1", R.layout.sb_layout_451);
        layoutIds.put("4-5-1 (2)", R.layout.sb_layout_451_2);
        layoutIds.put("5-2-1-2", R.layout.sb_layout_5212);
        layoutIds.put("5-2-2-1", R.layout.sb_layout_5221);
        layoutIds.put("5-3-2", R.layout.sb_layout_532);
        return layoutIds;
    }
}
