/*
 * Builds a dialog listing the squad-builder formations and, on a tap, rebuilds the squad builder's
 * pitch for the chosen one while keeping the placed players. build adds one FormationRow per entry
 * of SquadManager.getSquadLayoutIds and stores the dialog so a row's listener can dismiss it after
 * calling loadFormation. loadFormation swaps the fragment's layout, rebinds its views, replaces
 * the static helpers on SquadBuilderFragment in a fixed order, copies each player onto the new
 * cards, then recomputes chemistry, rating and chemistry colours.
 */
package com.synotor.fut17draft.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.squad.CardSwapper;
import com.synotor.fut17draft.squad.ChemistryCalculator;
import com.synotor.fut17draft.squad.RatingUpdater;
import com.synotor.fut17draft.squad.SquadManager;
import com.synotor.fut17draft.squad.SquadPositions;

import java.util.HashMap;
import java.util.List;

/**
 * Builds the squad builder's formation list; a tap on a row moves the placed cards onto the pitch
 * of that formation.
 */
public class FormationDialogBuilder {

    MainActivity activity;
    SquadBuilderFragment squadBuilderFragment;
    /**
     * Set by build; rows only exist after build, so it is set whenever a row listener dismisses
     * it.
     */
    AlertDialog dialog;

    public FormationDialogBuilder(MainActivity activity, SquadBuilderFragment squadBuilderFragment) {
        this.activity = activity;
        this.squadBuilderFragment = squadBuilderFragment;
    }

    public AlertDialog build() {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_formations, null);
        LinearLayout formationsList = (LinearLayout) dialogView.findViewById(R.id.formations_list);
        // 50 dp in pixels, rounded to nearest: density 2.0 gives 100 + 0.5, cast to 100; density
        // 1.5 gives 75.5, cast to 75.
        int rowHeight = (int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f);

        int index = 0;
        // Rows follow the LinkedHashMap's insertion order, and index records each row's position
        // in it.
        for (String formation : SquadManager.getSquadLayoutIds().keySet()) {
            FormationRow formationRow = new FormationRow(activity, null);
            formationRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            formationRow.setFormationText(formation);
            formationRow.setIndex(index++);
            formationRow.setOnClickListener(new FormationClickListener());
            formationsList.addView(formationRow);
        }

        dialog = new AlertDialog.Builder(activity).setView(dialogView).create();
        return dialog;
    }

    private class FormationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked view is the FormationRow this listener was attached to, so the cast
            // holds.
            loadFormation(((FormationRow) v).getFormation());
            dialog.dismiss();
        }
    }

    private void loadFormation(String formation) {
        // Taken before the layout is replaced; the loop below reads each slot's player from this
        // list and writes it onto squadBuilderFragment.squadCards after bindViews.
        List<CardSmall> placedCards = squadBuilderFragment.squadCards;
        // Clears the old selector's highlight before that selector is replaced further down.
        SquadBuilderFragment.squadSelector.clearHighlight();

        // Inflated with the container for its layout params but not attached, then added by hand
        // once the old pitch is removed.
        View formationView = activity.getLayoutInflater().inflate(SquadManager.getSquadLayoutIds().get(formation), squadBuilderFragment.container, false);
        squadBuilderFragment.container.removeAllViews();
        squadBuilderFragment.container.addView(formationView);
        squadBuilderFragment.rootView = formationView;

        // bindViews runs before the helpers are built so they find the new layout's views;
        // cardPositions receives squadCards only after this rebinding.
        squadBuilderFragment.bindViews(formationView);
        squadBuilderFragment.formationButton.setFormation(formation);
        SquadBuilderFragment.formationHelper.setFormation(formationView, formation);
        SquadBuilderFragment.chemistryHelper = new ChemistryCalculator(squadBuilderFragment);
        SquadBuilderFragment.cardPositions.setFormation(formation, squadBuilderFragment.squadCards);
        SquadBuilderFragment.cardLayoutHelper = new SquadPositions(activity, squadBuilderFragment);
        SquadBuilderFragment.cardLayoutHelper.bindPositionViews(formationView);
        SquadBuilderFragment.statsHelper = new RatingUpdater(activity, squadBuilderFragment);
        SquadBuilderFragment.squadSelector = new CardSwapper(activity, squadBuilderFragment);

        // Exactly 11 starting slots, so placedCards needs at least 11 cards; a slot with a null
        // player keeps the new layout's blank card and gets no touch listener.
        for (int i = 0; i < 11; i++) {
            HashMap<String, Object> player = placedCards.get(i).player;
            if (player != null) {
                squadBuilderFragment.squadCards.get(i).setCardFromPlayer(player);
                // The listener is an inner class of the CardSwapper created above, so touches
                // reach the new selector rather than the replaced one.
                squadBuilderFragment.squadCards.get(i).setOnTouchListener(SquadBuilderFragment.squadSelector.new CardTouchListener());
            }
        }

        // Runs after every player is placed, so chemistry, rating and colours count all cards.
        SquadBuilderFragment.formationHelper.refreshAllChemistry();
        SquadBuilderFragment.chemistryHelper.recalculate();
        SquadBuilderFragment.statsHelper.updateRating();
        for (CardSmall card : squadBuilderFragment.squadCards)
            SquadBuilderFragment.cardLayoutHelper.updateChemistryColor(card);
    }
}
