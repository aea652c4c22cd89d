/*
 * Shows the user's duplicate player cards in a three-column grid. The item count, the binding and
 * the click handler choose their source list by one test. With the rating filter at -1 and the
 * type filter equal to the string "null", they use AppPreferences.duplicatePlayers, and otherwise
 * they use DuplicatesFragment.duplicates. Tapping a card records the card's index and player in
 * QuickSellDialog and opens the fragment's card dialog. The three tests must stay identical, or
 * positions index into the wrong list.
 */
package com.synotor.fut17draft.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.QuickSellDialog;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.squad.AppPreferences;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    MainActivity activity;

    int cellWidth = 0;

    public CardAdapter(MainActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each cell is a third of the screen width, so a 1080px wide screen gives 360px cells.
        cellWidth = metrics.widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        // With no rating and no type filter set, all duplicates are shown
        if ((int) DuplicatesFragment.filters.get("rating") == -1 && DuplicatesFragment.filters.get("type") == "null") return AppPreferences.duplicatePlayers.size();
        else return DuplicatesFragment.duplicates.size();
    }

    @Override
    public CardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final CardAdapter.CardViewHolder holder, final int position) {
        bindCard(holder, position);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        CardSmall card;
        public CardViewHolder(View itemView) {
            super(itemView);
            this.card = (CardSmall) itemView.findViewById(R.id.card);
            this.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up in the same list the grid is showing, so it agrees
                    // with the positions used by getItemCount and bindCard.
                    if ((int) DuplicatesFragment.filters.get("rating") == -1 && DuplicatesFragment.filters.get("type") == "null") {
                        QuickSellDialog.selectedIndex = AppPreferences.duplicatePlayers.indexOf(((CardSmall) v).getPlayer());
                    } else {
                        QuickSellDialog.selectedIndex = DuplicatesFragment.duplicates.indexOf(((CardSmall)v).getPlayer());
                    }
                    QuickSellDialog.setPlayer(((CardSmall)v).getPlayer());
                    DuplicatesFragment.cardFilterDialog.show();
                    // Sizes the window after show to 85% of ScreenSize.dialogWidth and 75% of
                    // ScreenSize.dialogHeight, so 1000 by 1600 gives 850 by 1200.
                    DuplicatesFragment.cardFilterDialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth*0.85), (int) Math.round(ScreenSize.dialogHeight*0.75));
                }
            });
        }
    }
    public CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_card, parent, false);

        // The cast holds only when the RecyclerView uses a GridLayoutManager, because the inflated
        // params come from the parent.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // Cells are 1.18 times as tall as wide, so a 360px width gives 424px after truncation.
        layoutParams.height = (int) ((float) cellWidth * 1.18);
        layoutParams.width = cellWidth;
        v.setLayoutParams(layoutParams);

        final CardViewHolder vh = new CardViewHolder(v);

        return vh;
    }

    public void bindCard(CardViewHolder holder, int position) {
        // Repeats the test in getItemCount so that a position is always read from the list whose
        // size was reported.
        if ((int) DuplicatesFragment.filters.get("rating") == -1 && DuplicatesFragment.filters.get("type") == "null") {
            holder.card.setCardFromPlayer(AppPreferences.duplicatePlayers.get(position));
        } else {
            holder.card.setCardFromPlayer(DuplicatesFragment.duplicates.get(position));;
        }
    }

}
