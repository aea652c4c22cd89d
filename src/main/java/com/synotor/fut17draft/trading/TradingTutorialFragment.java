/*
 * Reuses one inflated view across view recreations, and onDestroyView detaches it from its old
 * parent so onCreateView can return it to the next container.
 */
package com.synotor.fut17draft.trading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

/**
 * Short how-to for trading; CONTINUE leads to the badge and name profile.
 */
public class TradingTutorialFragment extends Fragment {

    MainActivity mainActivity;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and wired once; later creations return the same view.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_trading_tutorial, container, false);
            rootView.findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
                }
            });
        }
        // Called on every creation, so the title is set again when the screen returns.
        mainActivity.updateActionBar("TRADING_TUTORIAL_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View may have only one parent, so it is removed before reuse.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
