/*
 * Shows a three-column grid of cards through CardsAdapter, inflating its layout once and reusing
 * that view each time the screen is shown again. Each call to onCreateView refreshes the adapter
 * and sets the action bar for this screen. The static selectedCollection is the collection key
 * that CollectionsCardsPlayersFragment reads when it builds its header.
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
import com.synotor.fut17draft.adapters.CardsAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsCardsFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    public static List<String> collectionTypes = Arrays.asList("toty", "legend", "synotor_sbc", "synotor_legend", "otw", "pro_player", "squad_building", "motm", "tots_gold", "fut_champions_gold", "promo", "futties", "st_patricks", "hero", "motm_blue", "movember", "futties_winner", "award_winner", "imotm", "halloween", "squad_building_premium", "mls_all_stars", "record_breaker", "journey", "totw_gold", "rare_gold", "gold", "totw_silver", "rare_silver", "silver", "tots_silver", "fut_champions_silver");
    public static List<String> collectionNames = new ArrayList<>();
    /**
     * Must hold a key found in both RarityAssets.labels and AppPreferences.colorStats before the
     * players screen opens; otherwise the lookups there return null and its header update throws.
     */
    public static String selectedCollection = "";

    private RecyclerView recyclerView;
    private CardsAdapter adapter;

    public CollectionsCardsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across visits, so the inflate and adapter setup run only on the first
        // call, and mainActivity is captured only then.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections_cards, container, false);

            setupRecyclerView();
        }

        // Runs on every visit, so a cached grid redraws with data that changed while the screen
        // was away.
        adapter.notifyDataSetChanged();
        mainActivity.updateActionBar("COLLECTIONS_CARDS_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view must leave its old container, because a View that still has a parent
        // cannot be added to a new one on the next onCreateView.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupRecyclerView() {
        adapter = new CardsAdapter(mainActivity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        recyclerView.setAdapter(adapter);
    }
}
