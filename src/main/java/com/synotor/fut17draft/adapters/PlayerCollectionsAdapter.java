/*
 * Shows every player of the selected club in a three-column collections grid, with players the
 * user doesn't own shown locked. The club id is CollectionsClubsPlayersFragment.selectedClubId,
 * which must be set before the list is shown. The count and the binding both read
 * AppPreferences.clubPlayers for that id. Owned players open in the shared big-card dialog when
 * tapped. Taps on locked cells do nothing.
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
import com.synotor.fut17draft.collections.CollectionsClubsPlayersFragment;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.squad.AppPreferences;

import java.util.HashMap;

public class PlayerCollectionsAdapter extends RecyclerView.Adapter<PlayerCollectionsAdapter.PlayerViewHolder> {

    MainActivity activity;

    int cellWidth = 0;

    public PlayerCollectionsAdapter(MainActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A third of the screen width, so 1080px gives 360px cells.
        cellWidth = metrics.widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if clubPlayers has no list for the selected club id.
        return AppPreferences.clubPlayers.get(CollectionsClubsPlayersFragment.selectedClubId).size();
    }

    @Override
    public PlayerCollectionsAdapter.PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlayerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PlayerCollectionsAdapter.PlayerViewHolder holder, final int position) {
        bindPlayer(holder, position);
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder {
        CardSmall card;
        /**
         * Rewritten on every bind and read at click time, so a recycled holder's tap follows the
         * player it now shows.
         */
        boolean locked = false;
        public PlayerViewHolder(View itemView) {
            super(itemView);
            this.card = (CardSmall) itemView.findViewById(R.id.card);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!locked) {
                        CardBig bigCard = ((CardBig) MainActivity.loadingView.findViewById(R.id.card));
                        bigCard.setCardFromPlayer(card.getPlayer());
                        MainActivity.alertDialog.show();
                        // Full dialog width and 98% of the dialog height, so a 1600px height
                        // becomes 1568px.
                        MainActivity.alertDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * .98));
                    }
                }
            });
        }
    }
    public PlayerViewHolder createPlayerViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_collections_player, parent, false);

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // Cells are 1.25 times as tall as wide, so 360px wide cells are 450px tall.
        layoutParams.height = (int) ((float) cellWidth * 1.25);
        layoutParams.width = cellWidth;
        v.setLayoutParams(layoutParams);

        final PlayerViewHolder vh = new PlayerViewHolder(v);

        return vh;
    }

    public void bindPlayer(PlayerViewHolder holder, int position) {

        // The map's "id" is compared with myPlayersIds as a string through toString. A map without
        // "id" throws NullPointerException.
        HashMap<String, Object> playerMap = AppPreferences.clubPlayers.get(CollectionsClubsPlayersFragment.selectedClubId).get(position);

        // Players not yet owned are shown locked and can't be opened
        if (CardCollection.myPlayersIds.contains(playerMap.get("id").toString())) {
            holder.card.setCardFromPlayer(playerMap);
            holder.locked = false;
        } else {
            holder.card.setCardLocked(playerMap);
            holder.locked = true;
        }
    }



}
