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
import com.synotor.fut17draft.collections.CollectionsCardsFragment;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.squad.AppPreferences;

import java.util.HashMap;

/**
 * Fills a three-column grid with the player cards of the collection named by
 * CollectionsCardsFragment.selectedCollection. The cards are read from
 * AppPreferences.colorPlayers. Cards whose id appears in CardCollection.myPlayersIds are drawn
 * normally and the rest are drawn locked. Tapping an unlocked card copies its player into the
 * large card inside MainActivity's shared loading view and shows the shared dialog.
 */
public class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.PlayerViewHolder> {

    int cellSize = 0;


    MainActivity activity;

    public PlayersAdapter(MainActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Cell width is a third of the screen, e.g. 1080 px gives 360 px.
        cellSize = (int) metrics.widthPixels / 3;
    }


    @Override
    public PlayerViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_collections_player, viewGroup, false);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Cells are taller than wide to fit the card shape, e.g. a width of 360 gives a height of
        // 450.
        params.height = (int) (1.25 * cellSize);
        params.width = cellSize;
        view.setLayoutParams(params);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int i) {
        // Depends on selectedCollection naming a key in colorPlayers; otherwise this lookup
        // throws.
        HashMap localCard = AppPreferences.colorPlayers.get(CollectionsCardsFragment.selectedCollection).get(i);
        // Cards the user does not own are shown locked
        if (CardCollection.myPlayersIds.contains(localCard.get("id").toString())) {
            holder.card.setCardFromPlayer(localCard);
            // The holder records the lock state so its click handler can ignore taps on locked
            // cards.
            holder.isLocked = false;
        } else {
            holder.card.setCardLocked(localCard);
            holder.isLocked = true;
        }
    }

    @Override
    public int getItemCount() {
        // Uses the same selectedCollection key as binding; if that key changes without a data
        // refresh, positions can fall outside the new list.
        return AppPreferences.colorPlayers.get(CollectionsCardsFragment.selectedCollection).size();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {

        CardSmall card;
        /**
         * Reset on every bind, because recycled holders would otherwise keep the previous card's
         * state.
         */
        boolean isLocked = false;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            card = (CardSmall) itemView.findViewById(R.id.card);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the player back from the small card, so the dialog shows whatever this
                    // holder last bound.
                    if (!isLocked) {
                        ((CardBig) MainActivity.loadingView.findViewById(R.id.card)).setCardFromPlayer(card.getPlayer());
                        MainActivity.alertDialog.show();
                        // Sizes the dialog after showing it, to the stored width and 98% of the
                        // stored height, e.g. a height of 1000 becomes 980.
                        MainActivity.alertDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) (Math.round(ScreenSize.dialogHeight * 0.98)));
                    }
                }
            });
        }
    }

}
