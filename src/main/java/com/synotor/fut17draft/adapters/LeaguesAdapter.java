package com.synotor.fut17draft.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.collections.CollectionsClubsFragment;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.utils.ImageLoader;

import java.util.Arrays;
import java.util.List;

/**
 * Feeds a four-column grid of square league tiles, each showing a logo and a name. The tiles come
 * from two parallel hard-coded lists of 34 names and 34 numeric ids. Binding looks up the logo by
 * the league id. Tapping a tile writes that id to CollectionsClubsFragment.selectedLeagueId and
 * asks the activity to show the clubs screen, which then reads the static id.
 */
public class LeaguesAdapter extends RecyclerView.Adapter<LeaguesAdapter.LeagueViewHolder> {

    int cellSize = 0;

    /**
     * Display names in list order; this list's size sets the item count, so the id list must have
     * at least as many entries.
     */
    List<String> leagueNames = Arrays.asList(new String[] { "Premier League", "LaLiga Santander", "Calcio A", "Bundesliga", "Ligue 1",
                    "Alka Superliga", "Allsvenskan", "Belgium Pro League", "Bundesliga 2", "Calcio B",
                    "Scotiabank", "Dawry Jameel", "Domino’s Ligue 2", "EFL Championship", "Eredivisie", "Hellas Liga",
                    "Hyundai A-League", "K LEAGUE Classic", "LIGA Bancomer MX", "LaLiga 1 I 2 I 3", "Legends", "Liga Dimayor",
                    "Liga NOS", "MLS", "J1 League", "Primera División", "Raiffeisen", "Scottish Premiership",
                    "Russian League", "South African FL", "Süper Lig", "T-Mobile Ekstraklasa", "Ukrayina Liha",
                    "Österreichische" });

    // Same order as leagueNames
    List<Integer> leagueIds = Arrays.asList(new Integer[] { 13, 53, 31, 19, 16,
                    1, 56, 4, 20, 32,
                    335, 350, 17, 14, 10,
                    63, 351, 83, 341, 54,
                    2118, 336, 308, 39, 349,
                    353, 189, 50, 67, 347,
                    68, 66, 332, 80 });

    /**
     * Used to read screen metrics, to build the image loader and to switch fragments when a tile
     * is tapped.
     */
    MainActivity activity;
    private ImageLoader imageLoader;

    public LeaguesAdapter(MainActivity activity) {
        this.activity = activity;
        imageLoader = new ImageLoader(activity);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Quarter of the screen width, e.g. 1080 px wide gives 270 px tiles.
        cellSize = (int) metrics.widthPixels / 4;
    }


    @Override
    public LeagueViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_collections_choose_league, viewGroup, false);
        // Assumes a GridLayoutManager parent, because the cast throws with any other layout
        // manager.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        params.height = cellSize;
        params.width = cellSize;
        view.setLayoutParams(params);
        return new LeagueViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LeagueViewHolder holder, int i) {
        holder.leagueId = leagueIds.get(i);
        // The image key is built from the id, e.g. position 0 gives "league_13". The returned
        // bitmap is set straight away, so the load runs during binding.
        holder.logo.setImageBitmap(imageLoader.loadBitmap("", "league_" + String.valueOf(leagueIds.get(i)), "Leagues"));
        holder.name.setText(leagueNames.get(i));
    }

    @Override
    public int getItemCount() {
        return leagueNames.size();
    }

    public class LeagueViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        AutoResizeTextView name;
        /**
         * Refreshed on each bind so the click handler sends the id of the league currently shown.
         */
        int leagueId;

        public LeagueViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.logo);
            name = (AutoResizeTextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CollectionsClubsFragment.selectedLeagueId = leagueId;
                    activity.showFragment("COLLECTIONS_CLUBS_FRAGMENT");
                }
            });
        }
    }

}
