/*
 * Shows the players of the card collection named by CollectionsCardsFragment.selectedCollection in
 * a three-column grid through PlayersAdapter. The header shows that collection's label and its
 * owned/total card count. The view is inflated once and reused, and the adapter refresh and header
 * update run on every visit, so a different selection shows up even though the view is cached.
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
import com.synotor.fut17draft.adapters.PlayersAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.RarityAssets;

public class CollectionsCardsPlayersFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    AutoResizeTextView cardsNumText;

    private RecyclerView recyclerView;
    private PlayersAdapter adapter;

    public CollectionsCardsPlayersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections_cards_players, container, false);

            setupViews();
        }

        // Refreshes the reused grid so it matches the current selection and stats.
        adapter.notifyDataSetChanged();
        mainActivity.updateActionBar("COLLECTIONS_CARDS_PLAYERS_FRAGMENT");

        // Runs after the cached view is reused, because selectedCollection may have changed since
        // the last visit.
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
        adapter = new PlayersAdapter(mainActivity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        recyclerView.setAdapter(adapter);

        cardsNumText = (AutoResizeTextView) rootView.findViewById(R.id.cards_num);
    }

    private void updateHeader() {
        // Writes the uppercased collection label into MainActivity's static packScoreText; a key
        // missing from RarityAssets.labels makes get return null and this line throws.
        MainActivity.packScoreText.setText(RarityAssets.labels.get(CollectionsCardsFragment.selectedCollection).toUpperCase());
        // Both counts come from the same colorStats entry and are joined with toString, so for
        // cards_count 12 and cards_total 30 the text is "12/30 CARDS".
        cardsNumText.setText(AppPreferences.colorStats.get(CollectionsCardsFragment.selectedCollection).get("cards_count").toString() + "/" + AppPreferences.colorStats.get(CollectionsCardsFragment.selectedCollection).get("cards_total").toString() + " CARDS");
    }
}
