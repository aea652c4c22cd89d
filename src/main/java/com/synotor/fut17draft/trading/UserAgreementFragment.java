/*
 * ACCEPT writes the flag, then routes by whether a club id has been stored. The view is inflated
 * once and detached in onDestroyView, so it can be shown again.
 */
package com.synotor.fut17draft.trading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.squad.AppPreferences;

/**
 * Trading terms shown once before the first trade. ACCEPT stores is_user_agreement_accepted and
 * continues like the My Club trading box.
 */
public class UserAgreementFragment extends Fragment {

    MainActivity mainActivity;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_trading_user_agreement, container, false);
            rootView.findViewById(R.id.accept_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept();
                }
            });
        }
        // Set on every creation, so the title is right whenever this screen returns.
        mainActivity.updateActionBar("TRADING_USER_AGREEMENT_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached so the cached view can join the next container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    private void accept() {
        // apply() updates the in-memory value at once and writes to disk in the background.
        AppPreferences.editor.putBoolean("is_user_agreement_accepted", true);
        AppPreferences.editor.apply();
        // -1 is the default when no club id is stored: without a profile the tutorial comes first,
        // and with one the lobby opens directly.
        if (AppPreferences.prefs.getInt("trading_club_id", -1) == -1) {
            mainActivity.showFragment("TRADING_TUTORIAL_FRAGMENT");
        } else {
            mainActivity.showFragment("TRADING_FIRST_FRAGMENT");
        }
    }
}
