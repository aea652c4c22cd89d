/*
 * Shows the leagues as a four-column grid of square logo-and-name cells and records which one the
 * user taps. Names and ids come from the index-matched arrays AppPreferences.leagueNames and
 * AppPreferences.leagueIds. A tap stores the id in the static selectedLeagueId, which
 * TradingChooseClubFragment reads in its switch, and then asks MainActivity to show the club
 * screen. The view is inflated and the grid set up only once; later visits reuse them.
 */
package com.synotor.fut17draft.trading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.ImageLoader;

public class TradingChooseLeagueFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;
    private RecyclerView recyclerView;
    private LeagueAdapter adapter;

    int cellSize;
    int cellMargin;
    /**
     * Static, so the club screen can read it after this fragment is gone. Until the first tap it
     * keeps Java's default of 0.
     */
    public static int selectedLeagueId;

    // Creation: keep a reference to the hosting activity.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    // View creation: the root view is inflated once and reused.
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_league, container, false);
            setUpRecyclerView();
        }
        ((MainActivity) getActivity()).updateActionBar("STORE_FRAGMENT");
        return rootView;
    }

    // Detach the cached root view so it can be attached again later.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets the next onCreateView return it
        // without Android rejecting a view that already has a parent.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void setUpRecyclerView() {
        // Same sizing as the club grid: a dialogWidth of 1000 gives square cells of 188 pixels.
        cellSize = (int) Math.round(ScreenSize.dialogWidth * 0.1876);
        cellMargin = (int) Math.round(ScreenSize.dialogWidth * 0.0499);
        adapter = new LeagueAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        recyclerView.setAdapter(adapter);
    }

    public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueViewHolder> {

        private ImageLoader imageLoader = new ImageLoader(mainActivity);

        @Override
        public LeagueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_league, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = cellSize;
            layoutParams.width = cellSize;
            view.requestLayout();
            LeagueViewHolder holder = new LeagueViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(LeagueViewHolder holder, int position) {
            // Position i takes entry i of both AppPreferences arrays. The logo is looked up as
            // "league_" plus the id in the "Leagues" group.
            holder.leagueId = AppPreferences.leagueIds[position];
            holder.logoView.setImageBitmap(imageLoader.loadBitmap("", "league_" + AppPreferences.leagueIds[position], "Leagues"));
            holder.nameView.setText(AppPreferences.leagueNames[position]);
        }

        @Override
        public int getItemCount() {
            // The count comes from leagueNames, while binding indexes leagueIds by the same
            // position, so the two arrays must be the same length.
            return AppPreferences.leagueNames.length;
        }

        public class LeagueViewHolder extends RecyclerView.ViewHolder {

            int leagueId;
            ImageView logoView;
            AutoResizeTextView nameView;

            public LeagueViewHolder(View itemView) {

                super(itemView);

                logoView = (ImageView) itemView.findViewById(R.id.logo);
                nameView = (AutoResizeTextView) itemView.findViewById(R.id.name);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id comes from the holder's last bind, so a recycled cell reports the
                        // league it currently shows.
                        selectedLeagueId = leagueId;
                        mainActivity.showFragment("TRADING_CHOOSE_CLUB_FRAGMENT");
                    }
                });

            }
        }

    }

}
