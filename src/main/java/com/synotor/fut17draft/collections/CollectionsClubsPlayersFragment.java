/*
 * Shows the players of the club held in selectedClubId in a three-column grid through
 * PlayerCollectionsAdapter. The header shows the club name and its owned/total card and player
 * counts, all read from AppPreferences.clubStats. The view is inflated once and reused, and the
 * adapter refresh and header update run on every visit so that a newly selected club is shown.
 */
package com.synotor.fut17draft.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.PlayerCollectionsAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.AppPreferences;

public class CollectionsClubsPlayersFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    AutoResizeTextView playersNumText, cardsNumText;

    private RecyclerView recyclerView;
    private PlayerCollectionsAdapter adapter;

    /**
     * The -1 default is not expected to be a clubStats key; the value must be set to a club id
     * before this screen opens, or updateHeader gets null and throws.
     */
    public static int selectedClubId = -1;

    public CollectionsClubsPlayersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections_clubs_players, container, false);

            setupViews();
        }

        // Refreshes the reused grid for the current club.
        adapter.notifyDataSetChanged();
        mainActivity.updateActionBar("COLLECTIONS_CLUBS_PLAYERS_FRAGMENT");

        // Repeated on every visit because the selected club may have changed while the view was
        // cached.
        updateHeader();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupViews() {
        adapter = new PlayerCollectionsAdapter(mainActivity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        recyclerView.setAdapter(adapter);

        cardsNumText = (AutoResizeTextView) rootView.findViewById(R.id.cards_num);
        playersNumText = (AutoResizeTextView) rootView.findViewById(R.id.players_num);
    }

    private void updateHeader() {
        // Puts the uppercased club name into MainActivity's static packScoreText.
        MainActivity.packScoreText.setText(AppPreferences.clubStats.get(selectedClubId).get("name").toString().toUpperCase());
        // For cards_count 5 and cards_total 18, the text is "5/18 CARDS"; values are joined with
        // toString, so any stored number type works.
        cardsNumText.setText(AppPreferences.clubStats.get(selectedClubId).get("cards_count").toString() + "/" + AppPreferences.clubStats.get(selectedClubId).get("cards_total").toString() + " CARDS");
        // Same pattern for players, for example "3/11 PLAYERS".
        playersNumText.setText(AppPreferences.clubStats.get(selectedClubId).get("players_count").toString() + "/" + AppPreferences.clubStats.get(selectedClubId).get("players_total").toString() + " PLAYERS");
    }
}
