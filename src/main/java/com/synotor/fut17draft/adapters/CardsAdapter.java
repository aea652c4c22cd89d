/*
 * Feeds a three-column grid of square cells, one per card collection named in
 * CollectionsCardsFragment.collectionNames. Each cell shows the set's icon and a ring that
 * animates up to the share of the set's cards that are collected. The counts come from
 * AppPreferences.colorStats. Tapping a cell stores that set name in the fragment's static
 * selectedCollection and asks the activity to switch fragments, so both screens share that static
 * state.
 */
package com.synotor.fut17draft.adapters;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.collections.CollectionsCardsFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.RarityAssets;

public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CollectionSetHolder> {

    /**
     * Side length in pixels of every cell, set once from the screen width when the adapter is
     * built.
     */
    int cellSize = 0;
    private RarityAssets rc;
    /**
     * Only the animator of the most recent bind is kept here; each bind replaces it.
     */
    ObjectAnimator progressAnimator;
    Animation fadeAnimation;

    MainActivity activity;

    public CardsAdapter(MainActivity activity) {
        this.activity = activity;
        rc = new RarityAssets();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Splits the screen width into thirds, e.g. 1080 px wide gives 360 px cells.
        cellSize = (int) metrics.widthPixels / 3;
    }


    @Override
    public CollectionSetHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_collections_card, viewGroup, false);
        // The cast assumes the RecyclerView is laid out by a GridLayoutManager, or it throws
        // ClassCastException.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.height = cellSize;
        params.width = cellSize;
        view.setLayoutParams(params);
        return new CollectionSetHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionSetHolder holder, int i) {
        String setName = CollectionsCardsFragment.collectionNames.get(i);
        // The stats map must hold an entry for every listed set name, and both counts must be
        // stored as Integer for these casts to unbox.
        int amount = (int) AppPreferences.colorStats.get(setName).get("cards_count");
        int total = (int) AppPreferences.colorStats.get(setName).get("cards_total");
        holder.setName = setName;
        // A zoomLevel of 0 selects the alternate icon set; any other value uses the regular small
        // icon.
        if (ScreenSize.zoomLevel == 0) {
            holder.logo.setImageDrawable(activity.getResources().getDrawable(rc.getSmallSynotorIcon(setName)));
        } else {
            holder.logo.setImageDrawable(activity.getResources().getDrawable(rc.getSmallIcon(setName)));
        }

        // Holders are recycled, so a gold background left by a finished set must be cleared before
        // this set is checked.
        holder.background.setBackgroundDrawable(null);
        holder.circleProgress.setProgressDrawable(activity.getResources().getDrawable(R.drawable.circle_collections_gold));
        // Completed sets get the gold background
        if(amount == total) holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.collections_club_gold_background));

        // Progress is the collected share as a percentage, e.g. 7 of 10 cards gives 70. With total
        // 0 the float division yields NaN, which casts to 0, but the set still counts as complete
        // because 0 equals 0.
        progressAnimator = ObjectAnimator.ofInt(holder.circleProgress, "progress", 0, (int) ((float)amount/(float)total * 100.0));
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();

        // Fades the background in over one second, running alongside the ring animation.
        fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setDuration(1000);
        holder.background.startAnimation(fadeAnimation);

    }

    @Override
    public int getItemCount() {
        return CollectionsCardsFragment.collectionNames.size();
    }

    public class CollectionSetHolder extends RecyclerView.ViewHolder {

        /**
         * Updated on every bind, so a tap always uses the set currently shown in this recycled
         * holder.
         */
        String setName;
        ImageView logo;
        ImageView background;
        ProgressBar circleProgress;

        public CollectionSetHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            background = (ImageView) itemView.findViewById(R.id.background);
            circleProgress = (ProgressBar) itemView.findViewById(R.id.circle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionsCardsFragment.selectedCollection = setName;
                    activity.showFragment("COLLECTIONS_CARDS_PLAYERS_FRAGMENT");
                }
            });
        }
    }

}
