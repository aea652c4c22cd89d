package com.synotor.fut17draft.sbc;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Steps the SBC tests share: what a user taps, and closing and starting the app again. */
final class SbcScreens {

    /**
     * Static helpers only.
     */
    private SbcScreens() {
    }

    /**
     * Frames run only as the clock moves: a revealed reward card starts endless confetti, which
     * would otherwise keep the looper busy forever.
     */
    static ActivityController<MainActivity> start() {
        // Must be set before the app starts, so every frame after it waits on the clock.
        ShadowChoreographer.setPaused(true);
        return AppDriver.start();
    }

    /** Closes the app and starts it again; the statics the load fills start empty, as in a new process. */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> running) {
        // Runs the whole lifecycle so the old activity saves and releases its screens.
        running.pause().stop().destroy();
        // Clears cached views and flags so the new activity builds its own.
        SbcFragment.rootView = null;
        com.synotor.fut17draft.customViews.SBCConditionsButton.expanded = false;
        FilterDialog.dialog = null;
        // Clears the loaded ownership so it is read again from the preferences.
        CardCollection.myPlayersIds = null;
        CardCollection.ownedCards.clear();
        AppPreferences.duplicatePlayers.clear();
        return AppDriver.start();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The view with this id once it is laid out on screen. */
    static View shown(MainActivity activity, int id) {
        // Polls for up to 40 × 50 ms, that is 2 s of simulated time, then fails with the resource
        // name.
        for (int i = 0; i < 40; i++) {
            View view = activity.findViewById(id);
            // A width of 0 means the view is not laid out yet, so a tap would miss it.
            if (view != null && view.isShown() && view.getWidth() > 0) return view;
            AppDriver.idle(50);
        }
        throw new AssertionError("not shown: " + activity.getResources().getResourceName(id));
    }

    static void tap(View view) {
        AppDriver.tap(view);
        // Lets the tap's posted work and short animations run.
        AppDriver.idle(100);
    }

    /** Row n of the list on the current screen. */
    static View row(MainActivity activity, int n) {
        // Waits for the adapter to bind enough rows, because the list fills after layout.
        RecyclerView list = (RecyclerView) shown(activity, R.id.recycler_view);
        while (list.getChildCount() <= n) AppDriver.idle(50);
        return list.getChildAt(n);
    }

    /** Main menu -> SQUAD BUILDING -> SBC -> BASIC -> set -> challenge. */
    static void openChallenge(MainActivity activity, int set, int challenge) {
        tap(shown(activity, R.id.box_squad_builder));
        tap(shown(activity, R.id.box_sbc));
        tap(shown(activity, R.id.cat_1));
        tap(row(activity, set));
        // The list is rebuilt for the set, so the same row lookup then picks the challenge.
        tap(row(activity, challenge));
        // The conditions button marks the challenge screen as loaded.
        shown(activity, R.id.sbc_conditions_button);
    }

    /** Taps a slot and searches the duplicates with the filters reset; returns the results dialog, if any. */
    static Dialog search(int slot) {
        Dialog filter = FilterDialog.dialog;
        tap(SbcFragment.cards.get(slot));
        tap(filter.findViewById(R.id.reset_button));
        tap(filter.findViewById(R.id.search_button));
        AppDriver.idle(200);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns null when no results dialog opened, as when no duplicates were found.
        return latest != filter && latest.isShowing() ? latest : null;
    }

    /** Puts the first duplicate the search finds into the slot. */
    static void place(int slot) {
        // Expects the search to find at least one duplicate.
        RecyclerView results = search(slot).findViewById(R.id.recycler_view);
        while (results.getChildCount() == 0) AppDriver.idle(50);
        results.getChildAt(0).findViewById(R.id.card_1).performClick();
        AppDriver.idle(100);
    }

    /** Opens the CONDITIONS panel unless it is open, and taps SUBMIT; returns the dialog it shows. */
    static MaterialDialog submit(MainActivity activity) {
        // The flag is static and outlives the screen, which is why restart resets it.
        if (!com.synotor.fut17draft.customViews.SBCConditionsButton.expanded) tap(shown(activity, R.id.sbc_conditions_button));
        // Gives the panel time to open before SUBMIT is tapped.
        AppDriver.idle(400);
        tap(SbcFragment.conditions.submitButton);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(100);
    }

    /** Taps the reward dialog, opens the reward pack, reveals the card and saves it. */
    static void takeReward(MainActivity activity) {
        // Waits for the reward dialog to appear.
        AppDriver.idle(1600);
        View dialogView = com.synotor.fut17draft.customViews.SbcRewardsDialog.bandLayout;
        while (!dialogView.hasOnClickListeners()) dialogView = (View) dialogView.getParent();
        dialogView.performClick();
        tap(shown(activity, R.id.top_card_cover));
        // Waits out the card reveal animation.
        AppDriver.idle(6500);
        activity.findViewById(R.id.top_card).performClick();
        tap(shown(activity, R.id.save_button));
        AppDriver.idle(300);
    }
}
