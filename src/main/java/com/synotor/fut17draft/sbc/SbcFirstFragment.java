/*
 * Shows a single-column list whose rows come from SbcFirstAdapter, built once over the cached root
 * view. Each onCreateView call tells the adapter its data changed, so re-showing the cached view
 * rebinds every row. onDestroyView detaches the cached tree from its parent so it can be attached
 * again.
 */
package com.synotor.fut17draft.sbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.SbcFirstAdapter;

public class SbcFirstFragment extends Fragment {
    View rootView;
    MainActivity activity;

    private RecyclerView recyclerView;
    private SbcFirstAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        if (rootView == null) {
            activity = (MainActivity)getActivity();

            rootView = inflater.inflate(
                    R.layout.fragment_sbc_first, container, false);

            initViews();
        }

        // Runs on every call, including reuse of the cached view. It needs the adapter that
        // initViews creates, so it must stay after the null-check block.
        adapter.notifyDataSetChanged();

        ((MainActivity)getActivity()).updateActionBar("SBC_CATEGORIES_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the cached root view so it can be attached again later
        if(rootView.getParent() != null)
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        adapter = new SbcFirstAdapter(activity, recyclerView);
        // A span count of 1 makes the grid lay rows out as one vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(adapter);
    }
}
