/*
 * Shows and edits the squad for the currently selected squad-building challenge: it picks a pitch
 * layout from the challenge's formation, restores that challenge's saved players, and recomputes
 * chemistry, rating and requirement status after each change. Most state is static (rootView,
 * cards, the helpers, baseIds, rating, chemistry) and is shared with helper classes that are
 * handed this fragment. onCreateView builds the shared helpers on first use, then loadSbcSquad
 * inflates and binds a fresh layout before the counters are shown. onDestroyView writes the eleven
 * slots to preferences as JSON and only then clears the squad. Card touches either open the filter
 * dialog for that slot's position or, in swap mode, move the CardSwapper's highlighted card into
 * it, while the swap and delete buttons act on that highlighted card.
 */
package com.synotor.fut17draft.sbc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.adapters.SbcFirstAdapter;
import com.synotor.fut17draft.adapters.SbcSecondAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.customViews.FormationButton;
import com.synotor.fut17draft.customViews.SBCConditions;
import com.synotor.fut17draft.customViews.SBCConditionsButton;
import com.synotor.fut17draft.squad.CardSwapper;
import com.synotor.fut17draft.squad.ChemistryCalculator;
import com.synotor.fut17draft.squad.DraftSquads;
import com.synotor.fut17draft.squad.FormationChemistry;
import com.synotor.fut17draft.squad.FormationLabels;
import com.synotor.fut17draft.squad.RatingUpdater;
import com.synotor.fut17draft.squad.SquadPositions;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.NumberUtils;
import com.synotor.fut17draft.players.Requirement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SbcFragment extends android.support.v4.app.Fragment {
    /**
     * Formation name to pitch layout resource, filled by initLayoutMap; a challenge's formation
     * string must match a key exactly.
     */
    public static LinkedHashMap<String, Integer> layoutIds;
    /**
     * Base ids of the players currently placed; entries are dropped when a card is deleted or sent
     * for replacement, and the set is replaced on reset.
     */
    public static Set<Integer> baseIds = new HashSet<>();
    /**
     * Shown by updateCounters; chemistry is clamped there to at most 100.
     */
    public static int rating = 0;
    public static int chemistry = 0;
    public static ChemistryCalculator squadCalculator;
    public static FormationLabels positionMapper;
    public static SquadPositions slotHelper;
    public static RatingUpdater chemistryHelper;
    public static CardSwapper clubSwapHelper;
    public static FormationChemistry formationHelper;
    /**
     * Slot the filter dialog was last opened for.
     */
    public static CardSmall selectedCard;

    public FormationButton formationButton;
    public static SBCConditionsButton conditionsButton;
    public static SBCConditions conditions;
    public AutoResizeTextView bottomLeftSign;
    public AutoResizeTextView bottomRightSign;
    public ImageView swapButton;
    public ImageView deleteButton;
    public CardSmall card1;
    public CardSmall card2;
    public CardSmall card3;
    public CardSmall card4;
    public CardSmall card5;
    public CardSmall card6;
    public CardSmall card7;
    public CardSmall card8;
    public CardSmall card9;
    public CardSmall card10;
    public CardSmall card11;

    /**
     * The eleven slots in layout order card_1..card_11; index i here matches index i of a saved
     * squad list.
     */
    public static List<CardSmall> cards;
    public static View rootView;
    public ViewGroup container;
    MainActivity activity;
    /**
     * When true, touching a slot with this fragment's CardTouchListener drops the CardSwapper's
     * selected card into it instead of opening the filter.
     */
    public boolean swapMode = false;

    public SbcFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // rootView is static and outlives this instance, so helpers and the activity are set up
        // on each instance's first creation; its later creations reuse them.
        if(rootView == null || activity == null) {
            activity = (MainActivity) getActivity();
            this.container = container;
            initHelpers();
        }
        // loadSbcSquad re-inflates rootView on every call, so the lines below always act on the
        // new view.
        activity.updateActionBar("SBC_FRAGMENT");
        loadSbcSquad();
        updateCounters();
        // loadFormation already added rootView to the container, and a view may have only one
        // parent, so it is detached before being returned to the framework.
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void loadSbcSquad() {
        // The formation comes from the challenge reached through the three selection indices:
        // category, challenge set, and requirement entry.
        loadFormation(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).formation);
        // refreshConditions needs the conditions view that bindViews assigned inside
        // loadFormation, so this order is required.
        refreshConditions();
        conditions.challengeName.setText(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).name);
    }

    private void initHelpers() {
        initLayoutMap();
        // One dialog is created on first use and kept in a static field for all later instances.
        if(FilterDialog.dialog == null) FilterDialog.dialog = new FilterDialog().createDialog((MainActivity) getActivity());
        formationHelper = new FormationChemistry((MainActivity) getActivity());
        positionMapper = new FormationLabels();
    }

    /**
     * Must run on every freshly inflated layout, because every field and listener set here refers
     * to views of that layout. The swap and delete buttons start out invisible.
     */
    public void bindViews(View rootView) {
        swapButton = (ImageView) rootView.findViewById(R.id.swap_button);
        deleteButton = (ImageView) rootView.findViewById(R.id.delete_button);
        swapButton.setVisibility(View.INVISIBLE);
        deleteButton.setVisibility(View.INVISIBLE);

        card1 = (CardSmall) rootView.findViewById(R.id.card_1);
        card2 = (CardSmall) rootView.findViewById(R.id.card_2);
        card3 = (CardSmall) rootView.findViewById(R.id.card_3);
        card4 = (CardSmall) rootView.findViewById(R.id.card_4);
        card5 = (CardSmall) rootView.findViewById(R.id.card_5);
        card6 = (CardSmall) rootView.findViewById(R.id.card_6);
        card7 = (CardSmall) rootView.findViewById(R.id.card_7);
        card8 = (CardSmall) rootView.findViewById(R.id.card_8);
        card9 = (CardSmall) rootView.findViewById(R.id.card_9);
        card10 = (CardSmall) rootView.findViewById(R.id.card_10);
        card11 = (CardSmall) rootView.findViewById(R.id.card_11);

        // List order sets the slot index used for saving and restoring; Arrays.asList gives a
        // fixed-size list.
        cards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11);

        for (CardSmall card : cards) {
            card.setOnTouchListener(new CardTouchListener());
        }

        bottomRightSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(MainActivity.typefaceRegular);
        bottomLeftSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_left_sign_squad);
        bottomLeftSign.setTypeface(MainActivity.typefaceRegular);
        formationButton = (FormationButton) rootView.findViewById(R.id.formation_button);
        conditionsButton = (SBCConditionsButton) rootView.findViewById(R.id.sbc_conditions_button);
        conditions = (SBCConditions ) rootView.findViewById((R.id.sbc_conditions));
        // This screen hides the formation picker and shows the challenge conditions button
        // instead.
        formationButton.setVisibility(View.INVISIBLE);
        conditionsButton.setVisibility(View.VISIBLE);
        swapButton.setOnTouchListener(new PositionTouchListener());
        deleteButton.setOnTouchListener(new RemoveTouchListener());
    }

    private void updateCounters() {
        // Clamps the stored value, not just the text: a chemistry of 104 becomes 100 and the
        // progress bar gets 100.
        if (chemistry > 100) {
            chemistry = 100;
            MainActivity.chemistryValue.setText("100");
        } else {
            MainActivity.chemistryValue.setText(Integer.toString(chemistry));
        }
        MainActivity.chemistryProgressBar.setProgress(chemistry);
        MainActivity.ratingValue.setText(String.valueOf(rating));
        new RatingUpdater((MainActivity) getActivity()).showRatingStars(rating);
    }

    /**
     * Maps a position label to one of five filter icons; a label outside these groups leaves the
     * current icon unchanged.
     */
    public void setPositionIcon(String label) {
        if(label.equals("ANY")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_all_players);
        } else if(label.equals("GK")) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_goalkeeper);
        } else if (label.equals(("DEFENDERS")) || label.equals(("LWB")) || label.equals(("LB")) ||
                label.equals(("CB")) || label.equals(("RB")) || label.equals(("RWB"))) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_defender);
        } else if (label.equals(("MIDFIELDERS")) || label.equals(("CAM")) || label.equals(("LM")) ||
                label.equals(("CM")) || label.equals(("RM")) || label.equals(("CDM"))) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_midfielder);
        } else if (label.equals(("ATTACKERS")) || label.equals(("ST")) || label.equals(("LF")) ||
                label.equals(("RF")) || label.equals(("LW")) || label.equals(("RW")) || label.equals(("CF"))) {
            FilterDialog.positionIcon.setImageResource(R.drawable.ic_filters_attacker);
        }
    }

    /**
     * Clears all eleven slots and gives each its default listener back, then runs the full
     * recalculation so chemistry links, rating and slot colours match an empty pitch.
     */
    public void resetSquad() {
        for (int i = 0; i < 11; i++) {
            cards.get(i).clearCard();
            cards.get(i).setOnTouchListener(new CardTouchListener());
        }
        formationHelper.refreshAllChemistry();
        squadCalculator.recalculate();
        chemistryHelper.updateRating();
        for (int i = 0; i < 11; i++) {
            slotHelper.updateChemistryColor(cards.get(i));
        }
        // Counters are zeroed after the helpers run, so they read zero whatever the recalculation
        // left in them.
        chemistry = 0;
        rating = 0;
        // A new set replaces the old one rather than clearing it.
        baseIds = new HashSet<>();
        refreshConditions();
        Runtime.getRuntime().gc();
    }

    /**
     * Rebuilds the map on every call. A formation missing from it makes layoutIds.get return null,
     * and unboxing that for inflate throws a NullPointerException.
     */
    public static void initLayoutMap() {
        layoutIds = new LinkedHashMap<>();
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
    }

    private void loadFormation(String formation) {
        // Inflated without attaching, then the container is emptied and the view added by hand, so
        // only one pitch layout is ever in the container.
        rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutIds.get(formation), container, false);
        container.removeAllViews();
        container.addView(rootView);
        bindViews(rootView);
        formationButton.setFormation(formation);
        formationHelper.setFormation(rootView, formation);
        // Helpers are rebuilt for each layout because they are given this fragment and bind to the
        // freshly inflated views.
        squadCalculator = new ChemistryCalculator(this);
        positionMapper.setFormation(formation, cards);
        slotHelper = new SquadPositions(activity, this);
        slotHelper.bindPositionViews(rootView);
        chemistryHelper = new RatingUpdater(activity, this);
        clubSwapHelper = new CardSwapper(activity, this);
        // Saved players are keyed by the challenge id; null means nothing is saved, so the cards
        // stay empty and no recalculation runs.
        ArrayList<HashMap<String, Object>> sbcPlayers = DraftSquads.savedSquads.get(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).id);
        if(sbcPlayers != null) {
            // saveSquad stores one entry per card, so entry i restores slot i, and a null entry
            // stays an empty slot.
            for (int i = 0; i < 11; i++) {
                HashMap<String, Object> player = sbcPlayers.get(i);
                if (player != null) {
                    // Only restore players that are still owned
                    if (AppPreferences.duplicatesCount.get(player.get("id").toString()) != null && AppPreferences.duplicatesCount.get(player.get("id").toString()) > 0) {
                        // Registers the restored player's base id so the squad's contents stay in
                        // sync with baseIds.
                        baseIds.add(NumberUtils.toInt(player.get("baseId")));
                        cards.get(i).setCardFromPlayer(player);
                        // A clubId of -1 keeps this fragment's listener; other players get the
                        // CardSwapper's inner listener.
                        if (NumberUtils.toInt(player.get("clubId")) == -1) {
                            cards.get(i).setOnTouchListener(new CardTouchListener());
                        } else {
                            cards.get(i).setOnTouchListener(clubSwapHelper.new CardTouchListener());
                        }
                    }
                }
            }
            // Recalculation order used throughout: chemistry links, squad chemistry, rating, then
            // each slot's chemistry colour.
            formationHelper.refreshAllChemistry();
            squadCalculator.recalculate();
            chemistryHelper.updateRating();
            for (int i = 0; i < 11; i++) {
                slotHelper.updateChemistryColor(cards.get(i));
            }
        }
    }

    /**
     * Overwrites the current challenge's entry with one item per card (null for empty ones), then
     * serialises the whole savedSquads map with Gson under "sbc_players"; apply writes it
     * asynchronously.
     */
    private void saveSquad() {
        ArrayList<HashMap<String, Object>> sbcPlayers = new ArrayList<>();
        for (CardSmall card : cards) {
            sbcPlayers.add(card.player);
        }
        DraftSquads.savedSquads.put(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).id, sbcPlayers);
        AppPreferences.editor.putString("sbc_players", new com.google.gson.Gson().toJson(DraftSquads.savedSquads));
        AppPreferences.editor.apply();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving has to come before resetSquad, which clears every card's player.
        saveSquad();
        resetSquad();
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Only ACTION_UP is handled; other actions return false so the framework can pass them on.
     */
    public class CardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // In swap mode the selected card moves into the touched slot
                    if (swapMode) {
                        ((CardSmall) v).setCardFromAnotherCard(clubSwapHelper.selectedCard);
                        // The source slot is emptied after its contents are copied, so the card
                        // moves rather than being duplicated.
                        clubSwapHelper.selectedCard.clearCard();
                        clubSwapHelper.clearHighlight();
                        formationHelper.refreshAllChemistry();
                        squadCalculator.recalculate();
                        chemistryHelper.updateRating();
                        slotHelper.updateChemistryColor((CardSmall) v);
                        // Both affected slots get new chemistry colours. The target now holds a
                        // player and takes the CardSwapper's listener, while the emptied source
                        // goes back to this listener.
                        slotHelper.updateChemistryColor(clubSwapHelper.selectedCard);
                        ((CardSmall) v).setOnTouchListener(clubSwapHelper.new CardTouchListener());
                        clubSwapHelper.selectedCard.setOnTouchListener(new CardTouchListener());
                        refreshConditions();
                        Runtime.getRuntime().gc();
                    } else {
                        // Remembers the slot and fills the filter's position with that slot's
                        // label from positionMapper, so the dialog opens already filtered for the
                        // right position.
                        selectedCard = (CardSmall) v;
                        String label = positionMapper.positionLabels.get(selectedCard);
                        FilterDialog.positionField.setText(label);
                        setPositionIcon(label);
                        FilterDialog.filterValues.put("position", label);
                        FilterDialog.dialog.show();
                        // The dialog's height is 98 percent of ScreenSize.dialogHeight after
                        // rounding, for example 1000 becomes 980.
                        FilterDialog.dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Press-and-release button: the bounds are saved on ACTION_DOWN, ACTION_MOVE turns the gold
     * tint on or off as the finger enters or leaves, and only a release inside the bounds acts.
     */
    private class PositionTouchListener implements View.OnTouchListener {
        Rect touchBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in parent coordinates, so event coordinates, which are relative
                    // to the view, get v.getLeft() and v.getTop() added before the check. A button
                    // at left 100 with width 60 touched at x = 30 gives 130, which is inside the
                    // range 100 to 160.
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // The highlighted card becomes the slot to refill through the filter
                        // dialog.
                        selectedCard = clubSwapHelper.selectedCard;
                        // The outgoing player's base id is dropped before a replacement is chosen.
                        baseIds.remove(selectedCard.getBaseId());
                        clubSwapHelper.clearHighlight();
                        String label = positionMapper.positionLabels.get(selectedCard);
                        FilterDialog.positionField.setText(label);
                        setPositionIcon(label);
                        FilterDialog.filterValues.put("position", label);
                        FilterDialog.dialog.show();
                        FilterDialog.dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        swapButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Same press-and-release pattern as PositionTouchListener; releasing inside empties the
     * highlighted card.
     */
    private class RemoveTouchListener implements View.OnTouchListener {
        Rect touchBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    if (touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // The base id is read before clearCard empties the card.
                        baseIds.remove(clubSwapHelper.selectedCard.getBaseId());
                        clubSwapHelper.selectedCard.clearCard();
                        clubSwapHelper.clearHighlight();
                        formationHelper.refreshAllChemistry();
                        squadCalculator.recalculate();
                        chemistryHelper.updateRating();
                        slotHelper.updateChemistryColor(clubSwapHelper.selectedCard);
                        // The emptied slot goes back to this fragment's listener, so the next
                        // touch opens the filter for it.
                        clubSwapHelper.selectedCard.setOnTouchListener(new CardTouchListener());
                        refreshConditions();
                        Runtime.getRuntime().gc();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.white_ea));
                    } else {
                        deleteButton.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Static so helpers can call it without an instance; it relies on the static conditions view
     * that bindViews assigned.
     */
    public static void refreshConditions() {
        int fulfilled = 0;
        for (Requirement requirement : DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).requirements) {
            // Each requirement recomputes its own fulfilled flag before it is counted.
            requirement.updateFulfilled();
            if(requirement.fulfilled) fulfilled++;
        }
        // Submitting is only enabled when every requirement is fulfilled
        if(fulfilled == DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).requirements.size()) {
            conditions.submitButton.setOnTouchListener(conditions.new SubmitGreenTouchListener());
        } else {
            conditions.submitButton.setOnTouchListener(conditions.new SubmitButtonTouchListener());
        }
        // Redraws the conditions list so it shows the updated fulfilled flags.
        conditions.adapter.notifyDataSetChanged();
    }
}
