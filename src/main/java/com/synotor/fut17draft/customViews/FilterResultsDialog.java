/*
 * Shows the players in FilterDialog.filteredPlayers as a scrolling list of three-card rows and
 * writes a chosen card into the squad slot held by SbcFragment or SquadBuilderFragment, as
 * MainActivity.isSbcMode selects. show inflates the layout and calls initViews, which wires the
 * back button and a RecyclerView whose PlayerRowAdapter reads the shared filtered list on every
 * bind. A tap runs displayDraggedCard, adds the card's base id to SbcFragment.baseIds or
 * SquadBuilderFragment.usedCardIds and dismisses this dialog and FilterDialog. A long press does
 * the same but only hides both dialogs and sets dragging, so the next ACTION_UP on that card shows
 * them again, clears the slot through resetViews and removes the id.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.utils.ImageLoader;

/**
 * Dialog listing FilterDialog.filteredPlayers three cards per row. MainActivity.isSbcMode
 * picks whether a chosen card goes to SbcFragment or SquadBuilderFragment. A tap places the card
 * and closes both dialogs. A long press starts a drag that is undone when the finger lifts.
 */
public class FilterResultsDialog {
    AlertDialog dialog;
    AlertDialog.Builder builder;
    View dialogView;
    LayoutInflater inflater;
    MainActivity activity;
    ImageLoader helper;
    /**
     * Card under the last ACTION_DOWN in the list; ScrollListener restores its alpha when the list
     * scrolls. It is null until a card is first touched.
     */
    CardSmall selectedCard;
    AutoResizeTextView headerText;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;
    private RecyclerView recyclerView;
    private PlayerRowAdapter adapter;
    // Set by a long click while a card is being dragged out of the dialog
    boolean dragging = false;

    /**
     * initViews must run after dialogView is inflated because it looks every view up in it. The
     * window is sized after dialog.show(), with a height of 98% of ScreenSize.dialogHeight
     * rounded, so 1000 gives 980.
     */
    public void show(MainActivity contextActivity) {
        activity = contextActivity;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_filters_players_scroll, null);
        initViews();
        helper = new ImageLoader(activity);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Only a request to the VM to collect garbage before the dialog appears; the VM may ignore
        // it.
        Runtime.getRuntime().gc();
        dialog.show();
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight*0.98));
    }

    private void initViews() {
        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.header_text); headerText.setTypeface(MainActivity.typefaceRegular);
        backButton = (PercentRelativeLayout) dialogView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) dialogView.findViewById(R.id.back_button_icon);

        backButton.setOnTouchListener(new BackButtonListener());

        // ScrollListener returns false on moves, so it only watches the movement to undo a card's
        // pressed alpha.
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);     recyclerView.setOnTouchListener(new ScrollListener());
        adapter = new PlayerRowAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        if (MainActivity.isSbcMode) {
            headerText.setText("DUPLICATES");
        }
        else {
            headerText.setText("PLAYERS");
        }

    }

    /**
     * Copies the card into the selected slot and reruns the same update sequence that resetViews
     * runs after a clear. The slot gets a swap CardTouchListener here; resetViews puts the
     * slot CardTouchListener back.
     */
    private void displayDraggedCard(CardSmall card) {
        if (MainActivity.isSbcMode) {
            SbcFragment.selectedCard.setCardFromAnotherCard(card);
            SbcFragment.formationHelper.refreshAllChemistry();
            SbcFragment.squadCalculator.recalculate();
            SbcFragment.slotHelper.updateChemistryColor(SbcFragment.selectedCard);
            SbcFragment.chemistryHelper.updateRating();
            SbcFragment.selectedCard.setOnTouchListener(SbcFragment.clubSwapHelper.new CardTouchListener());
            SbcFragment.refreshConditions();
        }
        else {
            SquadBuilderFragment.selectedCard.setCardFromAnotherCard(card);
            SquadBuilderFragment.formationHelper.refreshAllChemistry();
            SquadBuilderFragment.chemistryHelper.recalculate();
            SquadBuilderFragment.cardLayoutHelper.updateChemistryColor(SquadBuilderFragment.selectedCard);
            SquadBuilderFragment.statsHelper.updateRating();
            SquadBuilderFragment.selectedCard.setOnTouchListener(SquadBuilderFragment.squadSelector.new CardTouchListener());
        }
    }

    /**
     * Each row holds three CardSmall views, so row n shows filteredPlayers entries 3n, 3n+1 and
     * 3n+2.
     */
    public class PlayerRowAdapter extends RecyclerView.Adapter {

        /**
         * Returns false for every event so the click and long-click listeners on the same card
         * still get the gesture. ACTION_DOWN dims the card to 0.7 and records it in selectedCard;
         * ACTION_UP restores full alpha.
         */
        private class CardTouchListener implements View.OnTouchListener {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedCard = (CardSmall) view;
                        ((CardSmall) view).setAlpha(0.7f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ((CardSmall) view).setAlpha(1f);
                        // Only a lift that ends a long-press drag gets here: the dialogs that
                        // CardLongClickListener hid are shown again, the slot is emptied and the
                        // base id added on the long press is removed, leaving the squad as it was
                        // before the drag.
                        if (dragging) {
                            dragging = false;
                            if (MainActivity.isSbcMode) {
                                FilterDialog.dialog.show();
                            }
                            else {
                                FilterDialog.dialog.show();
                            }
                            dialog.show();
                            resetViews();
                            if (MainActivity.isSbcMode) {
                                SbcFragment.baseIds.remove(((CardSmall) view).getBaseId());
                            }
                            else {
                                SquadBuilderFragment.usedCardIds.remove(((CardSmall) view).getBaseId());
                            }
                        }
                        break;
                }
                return false;
            }
        }

        /**
         * A tap keeps the card: it goes into the slot, its base id is recorded, and FilterDialog
         * and this dialog are dismissed rather than hidden, so neither comes back.
         */
        private class CardClickListener implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                displayDraggedCard((CardSmall) view);
                if (MainActivity.isSbcMode) {
                    SbcFragment.baseIds.add(((CardSmall) view).getBaseId());
                    FilterDialog.dialog.dismiss();
                }
                else {
                    SquadBuilderFragment.usedCardIds.add(((CardSmall) view).getBaseId());
                    FilterDialog.dialog.dismiss();
                }
                dialog.dismiss();
            }
        }

        /**
         * Returning true consumes the long press, so no click follows it. The dialogs are hidden,
         * not dismissed, so that CardTouchListener can show them again on ACTION_UP; the 50 ms
         * vibration marks the start of the drag.
         */
        private class CardLongClickListener implements View.OnLongClickListener {
            @Override
            public boolean onLongClick(View view) {
                dragging = true;
                ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                displayDraggedCard((CardSmall) view);
                if (MainActivity.isSbcMode) {
                    SbcFragment.baseIds.add(((CardSmall) view).getBaseId());
                    FilterDialog.dialog.hide();
                }
                else {
                    SquadBuilderFragment.usedCardIds.add(((CardSmall) view).getBaseId());
                    FilterDialog.dialog.hide();
                }
                dialog.hide();
                return true;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            fillRow((PlayerRowHolder) holder, position);
        }

        // Three cards per row
        @Override
        public int getItemCount() {
            // Dividing by 3.0 keeps the fraction so a partial last row counts: 7 players give
            // ceil(2.33) = 3 rows, 6 give 2 and an empty list gives none.
            return (int) Math.ceil(FilterDialog.filteredPlayers.size()/3.0);
        }

        /**
         * The three cards get their own touch, click and long-click listener objects once, when
         * the holder is created; later binds change only the card data and visibility.
         */
        public class PlayerRowHolder extends RecyclerView.ViewHolder {

            public CardSmall card1;
            public CardSmall card2;
            public CardSmall card3;

            public PlayerRowHolder(View itemView) {
                super(itemView);
                card1 = (CardSmall) itemView.findViewById(R.id.card_1);
                card2 = (CardSmall) itemView.findViewById(R.id.card_2);
                card3 = (CardSmall) itemView.findViewById(R.id.card_3);

                card1.setOnTouchListener(new CardTouchListener());
                card2.setOnTouchListener(new CardTouchListener());
                card3.setOnTouchListener(new CardTouchListener());

                card1.setOnClickListener(new CardClickListener());
                card2.setOnClickListener(new CardClickListener());
                card3.setOnClickListener(new CardClickListener());

                card1.setOnLongClickListener(new CardLongClickListener());
                card2.setOnLongClickListener(new CardLongClickListener());
                card3.setOnLongClickListener(new CardLongClickListener());
            }

        }

        public PlayerRowHolder createRow(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View playerRow = layoutInflater.inflate(R.layout.my_players_row, parent, false);
            return new PlayerRowHolder(playerRow);
        }

        /**
         * Slots past the end of the list are made INVISIBLE rather than GONE, so they still take
         * up their space in the row. card1 needs no else branch because the row count from
         * getItemCount keeps position*3 below the list size. With 7 players, row 2 shows entry 6
         * in card1 and hides card2 and card3.
         */
        public void fillRow(PlayerRowHolder holder, int position) {
            if (position*3 < FilterDialog.filteredPlayers.size()) {
                holder.card1.setVisibility(View.VISIBLE);
                holder.card1.setCardFromPlayer(FilterDialog.filteredPlayers.get(position*3));
            }
            if (position*3+1 < FilterDialog.filteredPlayers.size()) {
                holder.card2.setVisibility(View.VISIBLE);
                holder.card2.setCardFromPlayer(FilterDialog.filteredPlayers.get(position*3+1));
            }
            else {
                holder.card2.setVisibility(View.INVISIBLE);
            }
            if (position*3+2 < FilterDialog.filteredPlayers.size()) {
                holder.card3.setVisibility(View.VISIBLE);
                holder.card3.setCardFromPlayer(FilterDialog.filteredPlayers.get(position*3+2));
            }
            else {
                holder.card3.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * bounds is the button's rectangle in its parent's coordinates, taken on ACTION_DOWN. The
     * event's x and y are relative to the view, so getLeft and getTop are added before each
     * contains check. The icon is gold while the finger is inside and light gray outside, and a
     * lift inside dismisses the dialog. Returning true on ACTION_DOWN keeps the later MOVE and UP
     * events coming to this listener.
     */
    private class BackButtonListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    // With the button at left 100, top 20 and 80 pixels wide, a lift at x = 30
                    // maps to 130, which lies inside 100 to 180.
                    if (bounds.contains(view.getLeft()+(int) motionEvent.getX(), view.getTop()+(int) motionEvent.getY())) {
                        dialog.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft()+(int) motionEvent.getX(), view.getTop()+(int) motionEvent.getY())) {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    }
                    else {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    }
                    return true;

            }
            return false;
        }
    }

    /**
     * Empties the selected slot and reruns the update sequence. The fragment found in
     * R.id.fragment_container is cast to whichever class isSbcMode selects, so the two must
     * match.
     */
    private void resetViews() {
        if (MainActivity.isSbcMode) {
            SbcFragment.selectedCard.clearCard();
            SbcFragment.formationHelper.refreshAllChemistry();
            SbcFragment.squadCalculator.recalculate();
            SbcFragment.slotHelper.updateChemistryColor(SbcFragment.selectedCard);
            SbcFragment.chemistryHelper.updateRating();
            // The listener comes from the fragment instance found in fragment_container and
            // replaces the swap listener that displayDraggedCard set.
            SbcFragment.selectedCard.setOnTouchListener(((SbcFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).new CardTouchListener());
            SbcFragment.refreshConditions();
        }
        else {
            SquadBuilderFragment.selectedCard.clearCard();
            SquadBuilderFragment.formationHelper.refreshAllChemistry();
            SquadBuilderFragment.chemistryHelper.recalculate();
            SquadBuilderFragment.cardLayoutHelper.updateChemistryColor(SquadBuilderFragment.selectedCard);
            SquadBuilderFragment.statsHelper.updateRating();
            SquadBuilderFragment.selectedCard.setOnTouchListener(((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).new CardTouchListener());
        }
    }

    /**
     * The start point is taken on ACTION_DOWN; a move of more than 50 pixels along either axis
     * counts as a scroll. A move from y = 200 to y = 260 resets the card, one to y = 240 does not.
     */
    public class ScrollListener implements View.OnTouchListener {
        float startY;
        float startX;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = motionEvent.getY();
                    startX = motionEvent.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A scroll cancels the pressed look of the touched card
                    if (Math.abs(startY-motionEvent.getY()) > 50 || Math.abs(startX-motionEvent.getX()) > 50) {
                        // selectedCard is still null if the list was scrolled before any card was
                        // touched.
                        if (selectedCard != null) {
                            selectedCard.setAlpha(1f);
                        }
                    }
                    break;

            }
            return false;
        }
    }

}
