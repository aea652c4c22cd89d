/*
 * Shows a saved squad-builder squad as a read-only pitch: the row in ScreenSize.adView picks the
 * layout, and the builder's editing buttons are hidden. Its static helpers are shared with
 * BenchFragment: showPlayers fills the cards listed by the caller's ids and labels the first 11,
 * showSquadStats writes the saved rating and chemistry into MainActivity's action bar views, and
 * removeSaved drops entries by id from a saver's list, which the caller then writes back. The
 * inflated view is cached across view recreation and rebuilt only when a different row is
 * selected.
 */
package com.synotor.fut17draft.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.PositionDisplay;
import com.synotor.fut17draft.customViews.SquadRowView;
import com.synotor.fut17draft.squad.FormationChemistry;
import com.synotor.fut17draft.squad.FormationLabels;
import com.synotor.fut17draft.squad.RatingUpdater;
import com.synotor.fut17draft.squad.SquadManager;
import com.synotor.fut17draft.squad.SquadSaver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the squad builder squad chosen in My Squads: its 11 players on the pitch of its formation,
 * and its rating and chemistry in the action bar.
 */
public class SavedSquadFragment extends Fragment {

    MainActivity mainActivity;
    View rootView;
    SquadRowView squadRow;

    /**
     * 11 pitch slots, since this screen has no bench.
     */
    int[] cardIds = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7,
            R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11};
    /**
     * Static because the static showPlayers reads it for both 11-card and 23-card callers;
     * position labels only ever cover the first 11 cards.
     */
    static int[] positionIds = {R.id.pos_1, R.id.pos_2, R.id.pos_3, R.id.pos_4, R.id.pos_5, R.id.pos_6, R.id.pos_7,
            R.id.pos_8, R.id.pos_9, R.id.pos_10, R.id.pos_11};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        // Rebuilds only when no view exists yet or a different row object is selected; otherwise
        // the cached view is reused.
        if (rootView == null || squadRow != ScreenSize.adView) {
            squadRow = ScreenSize.adView;
            rootView = inflater.inflate(SquadManager.getSquadLayoutIds().get(squadRow.getFormation()), container, false);
            showSquad();
        }

        mainActivity.updateActionBar("SAVED_SQUAD_FRAGMENT");
        mainActivity.showSavedSquadBar();
        showSquadStats(mainActivity, squadRow);

        // Detaches the cached view from any previous parent, since a view can have only one
        // parent.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void showSquad() {
        showPlayers(mainActivity, rootView, squadRow, cardIds);

        // INVISIBLE rather than GONE keeps the space these views take, so the rest of the layout
        // stays where it was inflated.
        rootView.findViewById(R.id.swap_button).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.delete_button).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.formation_button).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.sbc_conditions_button).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.sbc_conditions).setVisibility(View.INVISIBLE);
        ((TextView) rootView.findViewById(R.id.bottom_right_sign_synotor)).setTypeface(MainActivity.typefaceRegular);
        ((TextView) rootView.findViewById(R.id.bottom_left_sign_squad)).setTypeface(MainActivity.typefaceRegular);
    }

    /** Puts a saved squad's players on its pitch with their position labels and chemistry links; returns the cards. */
    static List<CardSmall> showPlayers(MainActivity mainActivity, View rootView, SquadRowView squadRow, int[] cardIds) {
        // Card i comes from cardIds[i], so it pairs with players.get(i) below.
        List<CardSmall> cards = new ArrayList<>();
        for (int cardId : cardIds)
            cards.add((CardSmall) rootView.findViewById(cardId));

        // players needs at least as many entries as cardIds; a null entry leaves that card blank.
        List<HashMap<String, Object>> players = squadRow.getPlayers();
        for (int i = 0; i < cards.size(); i++)
            if (players.get(i) != null)
                cards.get(i).setCardFromPlayer(players.get(i));

        // The first 11 cards are the starters in both callers' layouts; bench cards get no
        // position label.
        List<CardSmall> startingCards = cards.subList(0, 11);
        FormationLabels formationLabels = new FormationLabels();
        // FormationLabels maps each starting card to its position label, and the loop below reads
        // that map by card.
        formationLabels.setFormation(squadRow.getFormation(), startingCards);
        for (int i = 0; i < 11; i++) {
            PositionDisplay positionDisplay = (PositionDisplay) rootView.findViewById(positionIds[i]);
            positionDisplay.setTypeface(MainActivity.typefaceRegular);
            positionDisplay.setText(formationLabels.positionLabels.get(startingCards.get(i)));
        }
        // Chemistry links are drawn for the formation from the views inside rootView.
        FormationChemistry formationChemistry = new FormationChemistry(mainActivity);
        formationChemistry.setFormation(rootView, squadRow.getFormation());
        formationChemistry.refreshAllChemistry();
        return cards;
    }

    /** The saved squad's rating, chemistry and stars in the action bar. */
    static void showSquadStats(MainActivity mainActivity, SquadRowView squadRow) {
        // Rating and chemistry are stored as strings on the row; text that is not a whole number
        // throws NumberFormatException.
        int rating = Integer.parseInt(squadRow.getSquadRating());
        int chemistry = Integer.parseInt(squadRow.getSquadChemistry());
        MainActivity.ratingValue.setText(String.valueOf(rating));
        MainActivity.chemistryValue.setText(String.valueOf(chemistry));
        MainActivity.chemistryProgressBar.setProgress(chemistry);
        new RatingUpdater(mainActivity).showRatingStars(rating);
    }

    /** Removes the shown squad from a saver's list of saved squads. */
    static void removeSaved(List<HashMap<String, Object>> savedSquads, SquadRowView squadRow) {
        // Goes backwards so removing by index never skips the entry after a removed one; every
        // entry with a matching id goes, not only the first.
        for (int i = savedSquads.size() - 1; i >= 0; i--)
            if ((int) savedSquads.get(i).get("id") == squadRow.getId())
                savedSquads.remove(i);
    }

    public void deleteSquad() {
        // prepareSaveFile fills saver.savedSquads, which must happen before removal; the list is
        // written back before switching screens.
        SquadSaver saver = new SquadSaver(mainActivity);
        saver.prepareSaveFile();
        removeSaved(saver.savedSquads, squadRow);
        saver.writeSquads();
        mainActivity.showFragment("MY_SQUADS_FRAGMENT");
    }
}
