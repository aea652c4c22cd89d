/*
 * Shows the leagues in a four-column grid through LeaguesAdapter, inflating the layout once and
 * reusing it on later visits. Each visit only sets the action bar. Unlike the other collection
 * screens, it does not call notifyDataSetChanged here, so the grid keeps its items as first bound
 * unless the adapter refreshes itself.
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
import com.synotor.fut17draft.adapters.LeaguesAdapter;

public class CollectionsChooseLeagueFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    private RecyclerView recyclerView;
    private LeaguesAdapter adapter;

    public CollectionsChooseLeagueFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and adapter setup happen only on the first call; later calls hand back the
        // same view.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections_choose_league, container, false);

            setupRecyclerView();
        }

        mainActivity.updateActionBar("COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so that it can be attached to a new container next time.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupRecyclerView() {
        adapter = new LeaguesAdapter(mainActivity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        recyclerView.setAdapter(adapter);
    }

}
