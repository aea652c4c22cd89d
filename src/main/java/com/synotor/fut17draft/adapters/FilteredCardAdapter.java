/*
 * Shows the user's owned cards on the my-cards screen in a three-column grid. With the nationId
 * and leagueId filters at -1 and the type filter equal to the string "null", the count and binding
 * read CardCollection.ownedCards. Otherwise they read MyCardsFragment.filteredCards. Tapping a
 * cell puts that cell's player into the CardBig inside MainActivity.loadingView and shows
 * MainActivity.alertDialog at a size taken from ScreenSize.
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
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.MyCardsFragment;

public class FilteredCardAdapter extends RecyclerView.Adapter<FilteredCardAdapter.CardViewHolder> {
    MainActivity activity;

    int cellWidth = 0;

    public FilteredCardAdapter(MainActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A third of the screen width, so 1080px gives 360px cells.
        cellWidth = metrics.widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        // With no nation, league or type filter set, all owned cards are shown
        if ((int) MyCardsFragment.filterParams.get("nationId") == -1 && (int) MyCardsFragment.filterParams.get("leagueId") == -1 && MyCardsFragment.filterParams.get("type") == "null") return CardCollection.ownedCards.size();
        else return MyCardsFragment.filteredCards.size();
    }

    @Override
    public FilteredCardAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final FilteredCardAdapter.CardViewHolder holder, final int position) {
        bindCard(holder, position);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        CardSmall card;
        public CardViewHolder(View itemView) {
            super(itemView);
            this.card = (CardSmall) itemView.findViewById(R.id.card);

            // The player is read from the card when it is clicked, so a recycled holder opens
            // whichever player it was bound to last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardBig bigCard = ((CardBig) MainActivity.loadingView.findViewById(R.id.card));
                    bigCard.setCardFromPlayer(card.getPlayer());
                    MainActivity.alertDialog.show();
                    // Full dialog width and 98% of the dialog height, so 1600px becomes 1568px. It
                    // is set after show so that it applies to the shown window.
                    MainActivity.alertDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * .98));
                }
            });
        }
    }
    public FilteredCardAdapter.CardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_card, parent, false);

        // The cast holds only when the RecyclerView's layout manager is a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // 1.18 times the width, so 360px wide cells are 424px tall.
        layoutParams.height = (int) ((float) cellWidth * 1.18);
        layoutParams.width = cellWidth;
        v.setLayoutParams(layoutParams);

        final FilteredCardAdapter.CardViewHolder vh = new FilteredCardAdapter.CardViewHolder(v);

        return vh;
    }

    public void bindCard(FilteredCardAdapter.CardViewHolder holder, int position) {
        // Must match the test in getItemCount, so that positions are read from the list whose size
        // was reported.
        if ((int) MyCardsFragment.filterParams.get("nationId") == -1 && (int) MyCardsFragment.filterParams.get("leagueId") == -1 && MyCardsFragment.filterParams.get("type") == "null") {
            holder.card.setCardFromPlayer(CardCollection.ownedCards.get(position));
        } else {
            holder.card.setCardFromPlayer(MyCardsFragment.filteredCards.get(position));;
        }
    }

}
