/*
 * Shows the clubs on the collections screen in a grid four cells wide. Each cell has the club
 * logo, a ring that fills to the share of cards collected, and a background chosen by how complete
 * the club is. Club ids come from CollectionsClubsFragment.availableLeagueIds and their counts
 * from AppPreferences.clubStats. Tapping a cell writes the holder's clubId to
 * CollectionsClubsPlayersFragment.selectedClubId before the activity shows the players fragment.
 * Each bind restarts a one-second ring animation and a one-second fade-in of the background.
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
import com.synotor.fut17draft.collections.CollectionsClubsFragment;
import com.synotor.fut17draft.collections.CollectionsClubsPlayersFragment;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.squad.AppPreferences;

public class ClubCollectionsAdapter extends RecyclerView.Adapter<ClubCollectionsAdapter.ClubViewHolder> {

    private ImageLoader imageLoader;
    MainActivity activity;
    /**
     * Overwritten on every bind, so this field only refers to the latest row's animator, while
     * earlier animators keep running on their own rings.
     */
    ObjectAnimator animator;
    Animation fadeAnimation;

    int cellWidth = 0;

    public ClubCollectionsAdapter(MainActivity activity) {
        this.activity = activity;
        this.imageLoader = new ImageLoader(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A quarter of the screen width, so 1080px gives 270px cells.
        cellWidth = metrics.widthPixels / 4;
    }

    @Override
    public int getItemCount() {
        return CollectionsClubsFragment.availableLeagueIds.size();
    }

    @Override
    public ClubCollectionsAdapter.ClubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClubViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ClubCollectionsAdapter.ClubViewHolder holder, int position) {
        bindClub(holder, position);
    }

    public class ClubViewHolder extends RecyclerView.ViewHolder {
        ImageView logo,background;
        ProgressBar circle;
        /**
         * Set by bindClub, so the click handler always opens the club this recycled holder
         * currently shows.
         */
        int clubId;
        public ClubViewHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.logo);
            this.background = (ImageView) itemView.findViewById(R.id.background);
            this.circle = (ProgressBar) itemView.findViewById(R.id.circle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionsClubsPlayersFragment.selectedClubId = clubId;
                    activity.showFragment("COLLECTIONS_CLUBS_PLAYERS_FRAGMENT");
                }
            });
        }
    }
    public ClubViewHolder createClubViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_collections_club, parent, false);

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // Height is a fifth of the list's height when the cell is created, so a 1500px list gives
        // 300px cells.
        layoutParams.height = parent.getHeight() / 5;
        layoutParams.width = cellWidth;
        v.setLayoutParams(layoutParams);

        final ClubViewHolder vh = new ClubViewHolder(v);

        return vh;
    }

    public void bindClub(ClubViewHolder holder, int position) {
        // Every id in availableLeagueIds must have an entry in clubStats holding all
        // four keys, or the unboxing throws.
        int count = (int) AppPreferences.clubStats.get(CollectionsClubsFragment.availableLeagueIds.get(position)).get("cards_count");
        int countTotal = (int) AppPreferences.clubStats.get(CollectionsClubsFragment.availableLeagueIds.get(position)).get("cards_total");
        int collected = (int) AppPreferences.clubStats.get(CollectionsClubsFragment.availableLeagueIds.get(position)).get("players_count");
        int collectedTotal = (int) AppPreferences.clubStats.get(CollectionsClubsFragment.availableLeagueIds.get(position)).get("players_total");

        holder.clubId = CollectionsClubsFragment.availableLeagueIds.get(position);

        holder.logo.setImageBitmap(imageLoader.loadBitmap("", "club_" + CollectionsClubsFragment.availableLeagueIds.get(position), "Large_Clubs"));
        // The background is cleared and the ring reset to gold first, so a recycled holder does
        // not keep the previous club's colours.
        holder.background.setBackgroundDrawable(null);
        holder.circle.setProgressDrawable(activity.getResources().getDrawable(R.drawable.circle_collections_gold));
        // All cards collected gives a blue ring and blue background. All players but not all cards
        // gives a gold background. Anything else leaves no background.
        if (count == countTotal) {
            holder.circle.setProgressDrawable(activity.getResources().getDrawable(R.drawable.circle_collections_blue));
            holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.collections_club_blue_background));
        } else {
            if (collected == collectedTotal) {
                holder.background.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.collections_club_gold_background));
            }
        }
        // Fills the ring to a percentage, for example 7 of 20 cards gives 35. With a total of 0
        // and a count of 0 the division is NaN, which the int cast turns into 0.
        animator = ObjectAnimator.ofInt(holder.circle, "progress", 0, (int) ((float) count / (float) countTotal * 100.0));
        animator.setDuration(1000);

        animator.setInterpolator(new LinearInterpolator());
        animator.start();

        // Fades from fully transparent to opaque over the same second as the ring, so both finish
        // together.
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setDuration(1000);

        holder.background.startAnimation(fadeAnimation);
    }
}
