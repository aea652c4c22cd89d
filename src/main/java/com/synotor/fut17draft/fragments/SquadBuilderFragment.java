/*
 * Runs the squad builder screen: eleven card slots, a formation button, and swap and delete
 * buttons, with the squad's chemistry and rating shown in MainActivity's header. On its first
 * onCreateView it inflates the layout, binds the views, builds helper objects into static fields
 * and sets the starting formation. Each later call refreshes the action bar and header and reuses
 * the cached view. Tapping a slot either opens the shared filter dialog for that slot's position
 * or, in swap mode, moves the card chosen through squadSelector into the tapped slot. After a card
 * change the code calls refreshAllChemistry, recalculate and updateRating in that order, then
 * recolors the affected cards.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.customViews.FormationButton;
import com.synotor.fut17draft.customViews.FormationDialogBuilder;
import com.synotor.fut17draft.squad.CardSwapper;
import com.synotor.fut17draft.squad.ChemistryCalculator;
import com.synotor.fut17draft.squad.FormationChemistry;
import com.synotor.fut17draft.squad.FormationLabels;
import com.synotor.fut17draft.squad.RatingUpdater;
import com.synotor.fut17draft.squad.SquadPositions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SquadBuilderFragment extends Fragment {

    MainActivity mainActivity;
    public View rootView;
    /**
     * container is stored from the first onCreateView only and is not updated on later calls.
     */
    public ViewGroup container;

    public CardSmall squadCard1;
    public CardSmall squadCard2;
    public CardSmall squadCard3;
    public CardSmall squadCard4;
    public CardSmall squadCard5;
    public CardSmall squadCard6;
    public CardSmall squadCard7;
    public CardSmall squadCard8;
    public CardSmall squadCard9;
    public CardSmall squadCard10;
    public CardSmall squadCard11;
    /**
     * Holds card_1 to card_11 in that order; reset indexes it 0 to 10 and relies on it having
     * exactly 11 entries.
     */
    public List<CardSmall> squadCards;

    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;
    public FormationButton formationButton;
    public ImageView swapButton;
    public ImageView deleteButton;

    /**
     * These helpers are static and shared; each new instance's first onCreateView replaces them,
     * so code reading them through the class gets the helpers of the most recently set-up
     * fragment.
     */
    public static FormationChemistry formationHelper;
    public static FormationLabels cardPositions;
    public static SquadPositions cardLayoutHelper;
    public static RatingUpdater statsHelper;
    public static ChemistryCalculator chemistryHelper;
    public static CardSwapper squadSelector;

    /**
     * When true, tapping a slot moves squadSelector's selected card into it instead of opening the
     * filter dialog; this class only reads the flag.
     */
    public boolean swapMode = false;

    /**
     * The slot the filter dialog is choosing a player for, set by a slot tap or by the swap
     * button.
     */
    public static CardSmall selectedCard;
    public android.support.v7.app.AlertDialog formationDialog;

    /**
     * Both totals are shown by updateHeader and zeroed by reset; this class does not otherwise
     * assign them.
     */
    public int totalPrice = 0;
    public int squadChemistry = 0;

    /**
     * Base ids of cards in the squad; the swap and delete buttons remove the outgoing card's id,
     * and reset replaces the whole set.
     */
    public static Set<Integer> usedCardIds = new HashSet<>();

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // On create view
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this block runs once per instance; later calls reuse the cached view,
        // listeners and helpers.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.sb_layout_3412, container, false);
            this.container = container;
            setUpViews();
        }
        mainActivity.updateActionBar("SQUAD_BUILDER_FRAGMENT");
        // The header is refreshed on every call, so returning to this screen shows the current
        // totals.
        updateHeader();
        // The cached view is detached from any parent left from a previous visit, because a view
        // that still has a parent cannot be added to the new container.
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Setup views
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void setUpViews() {
        // bindViews must run first: it fills squadCards, which FormationLabels.setFormation
        // receives below, and the helpers are handed this fragment with its views already bound.
        bindViews(rootView);
        formationHelper = new FormationChemistry((MainActivity) getActivity());
        cardPositions = new FormationLabels();
        cardLayoutHelper = new SquadPositions((MainActivity) getActivity(),this);
        statsHelper = new RatingUpdater((MainActivity) getActivity(), this);
        chemistryHelper = new ChemistryCalculator(this);
        squadSelector = new CardSwapper((MainActivity) getActivity(),this);
        formationDialog = new FormationDialogBuilder((MainActivity) getActivity(), this).build();
        // The filter dialog is static and shared, so it is built once per activity and reused by
        // every instance.
        if (FilterDialog.dialog == null) {
            FilterDialog.dialog = new FilterDialog().createDialog((MainActivity) getActivity());
        }
        // Both helpers get the same formation string so chemistry links and position labels start
        // out in agreement; SquadPositions then binds its views from the same root.
        formationHelper.setFormation(rootView, "3-4-1-2");
        cardPositions.setFormation("3-4-1-2", squadCards);
        cardLayoutHelper.bindPositionViews(rootView);
    }

    public void bindViews (View squadBuilderView) {

        swapButton = (ImageView) squadBuilderView.findViewById(R.id.swap_button);
        deleteButton = (ImageView) squadBuilderView.findViewById(R.id.delete_button);
        // Swap and delete start hidden; nothing in this class makes them visible again.
        swapButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        squadCard1 = (CardSmall) squadBuilderView.findViewById(R.id.card_1);
        squadCard2 = (CardSmall) squadBuilderView.findViewById(R.id.card_2);
        squadCard3 = (CardSmall) squadBuilderView.findViewById(R.id.card_3);
        squadCard4 = (CardSmall) squadBuilderView.findViewById(R.id.card_4);
        squadCard5 = (CardSmall) squadBuilderView.findViewById(R.id.card_5);
        squadCard6 = (CardSmall) squadBuilderView.findViewById(R.id.card_6);
        squadCard7 = (CardSmall) squadBuilderView.findViewById(R.id.card_7);
        squadCard8 = (CardSmall) squadBuilderView.findViewById(R.id.card_8);
        squadCard9 = (CardSmall) squadBuilderView.findViewById(R.id.card_9);
        squadCard10 = (CardSmall) squadBuilderView.findViewById(R.id.card_10);
        squadCard11 = (CardSmall) squadBuilderView.findViewById(R.id.card_11);

        // Arrays.asList gives a fixed-size list, so slots can be read and replaced but not added
        // or removed.
        squadCards = Arrays.asList(
                squadCard1, squadCard2, squadCard3, squadCard4, squadCard5, squadCard6,
                squadCard7, squadCard8, squadCard9, squadCard10, squadCard11
        );

        // Every slot starts with this class's CardTouchListener, which treats it as a slot to
        // fill.
        for (CardSmall squadCard : squadCards) {
            squadCard.setOnTouchListener(new CardTouchListener());
        }

        bottomRightSign = (AutoResizeTextView) squadBuilderView.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(MainActivity.typefaceRegular);
        bottomLeftSign = (AutoResizeTextView) squadBuilderView.findViewById(R.id.bottom_left_sign_squad);
        bottomLeftSign.setTypeface(MainActivity.typefaceRegular);
        formationButton = (FormationButton) squadBuilderView.findViewById(R.id.formation_button);
        formationButton.setOnTouchListener(new FormationTouchListener());

        swapButton.setOnTouchListener(new SwapTouchListener());
        deleteButton.setOnTouchListener(new DeleteTouchListener());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Update header
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void updateHeader() {
        // The chemistry text is capped at 100 while the progress bar gets the raw value; e.g. 105
        // shows "100" and the bar is set to 105, which ProgressBar limits to its maximum.
        if (squadChemistry > 100) {
            MainActivity.chemistryValue.setText("100");
        } else {
            MainActivity.chemistryValue.setText(Integer.toString(squadChemistry));
        }
        MainActivity.chemistryProgressBar.setProgress(squadChemistry);
        MainActivity.ratingValue.setText(String.valueOf(totalPrice));
        // A fresh RatingUpdater built from the activity alone draws the stars from totalPrice;
        // statsHelper is not used here.
        new RatingUpdater((MainActivity) getActivity()).showRatingStars(totalPrice);
    }

    /**
     * Picks the filter dialog's position icon by group: e.g. "CDM" gets the midfielder icon and
     * "LWB" the defender icon, while a label in none of the lists leaves the current icon
     * unchanged.
     */
    public void setPositionIcon (String position) {
        if  (position.equals("ANY")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_all_players);
        } else if (position.equals("GK")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_goalkeeper);
        } else  if (position.equals("DEFENDERS") || position.equals("LWB") || position.equals("LB") || position.equals("CB") || position.equals("RB") || position.equals("RWB")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_defender);
        } else if (position.equals("MIDFIELDERS") || position.equals("CAM") || position.equals("LM") || position.equals("CM") || position.equals("RM") || position.equals("CDM")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_midfielder);
        } else if (position.equals("ATTACKERS") || position.equals("ST") || position.equals("LF") || position.equals("RF") || position.equals("LW") || position.equals("RW") || position.equals("CF")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_attacker);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Reset everything
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void reset () {
        // Each slot is emptied and given a fresh CardTouchListener, replacing any listener
        // squadSelector attached to a filled card.
        for (int i=0; i<11; i++) {
            squadCards.get(i).clearCard();
            squadCards.get(i).setOnTouchListener(new CardTouchListener());
        }
        // Chemistry is refreshed before recalculate and updateRating, the same order used after
        // swaps and deletes, and colors are updated only after all three.
        formationHelper.refreshAllChemistry();
        chemistryHelper.recalculate();
        statsHelper.updateRating();
        for (int i=0; i<11; i++) {
            cardLayoutHelper.updateChemistryColor(squadCards.get(i));
        }
        // The totals are zeroed after the helper calls, so they read 0 whatever those calls left
        // in them.
        squadChemistry = 0;
        totalPrice = 0;
        // A new set is assigned instead of clearing the old one, so any reference still held to
        // the previous set keeps its ids.
        usedCardIds = new HashSet<>();
        // This only asks the runtime to collect garbage; a collection is not guaranteed.
        Runtime.getRuntime().gc();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Touch listeners
    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public class CardTouchListener implements View.OnTouchListener {

        /**
         * Only the lift is handled; every other action returns false.
         */
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP: {
                    // In swap mode the tapped slot receives a copy of squadSelector's selected
                    // card and the source slot is emptied.
                    if (swapMode) {
                        ((CardSmall) v).setCardFromAnotherCard(squadSelector.selectedCard);
                        squadSelector.selectedCard.clearCard();
                        // The code goes on to use squadSelector.selectedCard after clearHighlight(), so
                        // this order relies on clearHighlight() leaving that field set.
                        squadSelector.clearHighlight();
                        // Chemistry, rating and both cards' colors are recomputed after the move,
                        // since both the target and the source slot changed.
                        formationHelper.refreshAllChemistry();
                        chemistryHelper.recalculate();
                        statsHelper.updateRating();
                        cardLayoutHelper.updateChemistryColor((CardSmall) v);
                        cardLayoutHelper.updateChemistryColor(squadSelector.selectedCard);
                        ((CardSmall) v).setOnTouchListener(squadSelector.new CardTouchListener());
                        // The emptied source goes back to this slot-filling listener, while the
                        // filled target was just given squadSelector's card listener.
                        squadSelector.selectedCard.setOnTouchListener(new CardTouchListener());
                        Runtime.getRuntime().gc();
                    } else {
                        // Outside swap mode the tapped slot becomes the static selectedCard, and
                        // its position label fills the filter dialog's field, icon and "position"
                        // filter before the dialog opens.
                        selectedCard = (CardSmall) v;
                        String position = cardPositions.positionLabels.get(selectedCard);
                        FilterDialog.positionField.setText(position);
                        setPositionIcon(position);
                        FilterDialog.filterValues.put("position", position);
                        FilterDialog.dialog.show();
                        // The window is sized after show(); e.g. a dialogHeight of 1000 gives a
                        // height of 980, with the full dialogWidth.
                        FilterDialog.dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(0.98 * ScreenSize.dialogHeight));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tints the formation button gold while a press stays on it and white otherwise, and opens the
     * formation dialog on a release inside; bounds use parent coordinates as in the other
     * listeners.
     */
    private class FormationTouchListener implements View.OnTouchListener {

        Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    formationButton.setTint(R.color.gold);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        formationButton.setTint(R.color.white_ea);
                    } else {
                        formationButton.setTint(R.color.gold);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // The tint is reset to white before the bounds check, so it clears whether or
                    // not the dialog opens.
                    formationButton.setTint(R.color.white_ea);
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        formationDialog.show();
                        formationDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(0.98 * ScreenSize.dialogHeight));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Opens the filter dialog to replace squadSelector's selected card, with the same gold and
     * white press feedback as the formation button.
     */
    private class SwapTouchListener implements View.OnTouchListener {

        Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        selectedCard = squadSelector.selectedCard;
                        // The outgoing card's base id is removed from usedCardIds before a new
                        // card is chosen for the slot.
                        usedCardIds.remove(selectedCard.getBaseId());
                        squadSelector.clearHighlight();
                        // selectedCard was captured before clearHighlight(), so the position lookup uses
                        // the slot being replaced.
                        String position = cardPositions.positionLabels.get(selectedCard);
                        FilterDialog.positionField.setText(position);
                        setPositionIcon(position);
                        FilterDialog.filterValues.put("position", position);
                        FilterDialog.dialog.show();
                        FilterDialog.dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(0.98 * ScreenSize.dialogHeight));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Empties squadSelector's selected card on a release inside the button, with the same press
     * feedback as the other buttons.
     */
    private class DeleteTouchListener implements View.OnTouchListener {

        Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // The base id is read and freed before clearCard runs; then the highlight
                        // is cleared and chemistry, rating and that card's color are recomputed.
                        usedCardIds.remove(squadSelector.selectedCard.getBaseId());
                        squadSelector.selectedCard.clearCard();
                        squadSelector.clearHighlight();
                        formationHelper.refreshAllChemistry();
                        chemistryHelper.recalculate();
                        statsHelper.updateRating();
                        cardLayoutHelper.updateChemistryColor(squadSelector.selectedCard);
                        // The emptied slot gets this class's CardTouchListener back, so a later
                        // tap opens the filter dialog for it.
                        squadSelector.selectedCard.setOnTouchListener(new CardTouchListener());
                        Runtime.getRuntime().gc();
                    }
                    return true;
                }
            }
            return false;
        }
    }


}
