/*
 * Pushes the current duplicate counts into whichever of two fragments, found by tag through
 * MainActivity.instance, has a view right now. A fragment without a view is skipped and keeps its
 * old text until refresh runs again. The My Club label shows the size of
 * AppPreferences.duplicatePlayers, while the Cards label shows AppPreferences.duplicateCount.
 */
package com.synotor.fut17draft.customViews;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.squad.AppPreferences;

/**
 * Refreshes the duplicates counts of the My Club and Cards screens when their views exist.
 */
public class DuplicatesBadge {

    public static void refresh() {
        Fragment myClubFragment = MainActivity.instance.getSupportFragmentManager().findFragmentByTag("MY_CLUB_FRAGMENT");
        // getView is null before onCreateView and after onDestroyView, so the label lookup is
        // guarded.
        if (myClubFragment != null && myClubFragment.getView() != null)
            ((TextView) myClubFragment.getView().findViewById(R.id.trading_score_text)).setText("DUPLICATES: " + AppPreferences.duplicatePlayers.size());

        Fragment cardsFragment = MainActivity.instance.getSupportFragmentManager().findFragmentByTag("CARDS_FRAGMENT");
        if (cardsFragment != null && cardsFragment.getView() != null)
            ((TextView) cardsFragment.getView().findViewById(R.id.duplicates_score)).setText(String.valueOf(AppPreferences.duplicateCount));
    }
}
