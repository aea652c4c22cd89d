/*
 * Shows the challenge list for the SBC set chosen by the static selections
 * SbcCategoriesFragment.selectedCategory and SbcFirstAdapter.selectedIndex, together with a
 * "completed / required" counter and an animated progress bar. The view is inflated and wired once
 * and then reused. Every onCreateView refreshes the counter, restarts the bar animation and
 * rebinds the adapter. onDestroyView detaches the cached view so the same instance can be handed
 * out again.
 */
package com.synotor.fut17draft.sbc;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.SbcFirstAdapter;
import com.synotor.fut17draft.adapters.SbcSecondAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.DraftSquads;

public class SbcCategoriesFragment2 extends Fragment {

    MainActivity activity;
    View view;
    private RecyclerView recyclerView;
    private SbcSecondAdapter adapter;
    ObjectAnimator progressAnimator;
    ProgressBar progressBar;
    AutoResizeTextView percentText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept between transactions, so initViews runs only on first creation; running
        // it again would build a second adapter and animator.
        if (view == null) {
            activity = (MainActivity) getActivity();
            view = inflater.inflate(R.layout.fragment_sbc_second, container, false);
            initViews();
        }
        updateProgress();
        // Rebinds all rows every time the view is shown, not only on first creation.
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateActionBar("SBC_CATEGORIES_FRAGMENT");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Android will not add a view that still has a parent, so the cached view is removed here
        // before onCreateView returns it again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new SbcSecondAdapter(activity, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setAdapter(adapter);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        percentText = (AutoResizeTextView) view.findViewById(R.id.percent);
        // updateProgress sets the real int values before each start; the animator calls
        // ProgressBar.setProgress over 700 ms at constant speed.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 0);
        progressAnimator.setDuration(700);
        progressAnimator.setInterpolator(new LinearInterpolator());
    }

    private void updateProgress() {
        percentText.setText(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).updateCompletedCount() + " / " + DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).getRequirementCount());
        // The percentage is completedCount / requirementCount * 100 in float, truncated to int;
        // for example, 3 of 4 gives 75, so the bar animates from 0 to 75. completedCount is read
        // after updateCompletedCount() has already run on the same entry in the line above.
        progressAnimator.setIntValues(0, (int) (((float) Integer.valueOf(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).completedCount)) / ((float) Integer.valueOf(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).getRequirementCount())) * 100.0));
        progressAnimator.start();
    }
}
