/*
 * Checks the offer dialog the store shows and the main menu's NEWS link. Each AppDriver.start
 * begins a new run while preferences persist within the test, so every new start shows what the
 * previous answer stored. NO hides the offer only for the current run, YES credits 100,000 coins
 * once and opens the Instagram page, and don't show again stops the offer without paying.
 */
package com.synotor.fut17draft.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.InstagramDialog;
import com.synotor.fut17draft.fragments.StoreFragment;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Instagram offer in the store (NO, YES for 100,000 coins, don't show again) and the main menu's NEWS. */
@RunWith(RobolectricTestRunner.class)
public class InstagramOfferTest {

    @Test
    public void noOffersAgainNextRunYesPaysOnceAndOpensThePage() throws Exception {
        MainActivity activity = AppDriver.start().get();
        AppDriver.tap(activity.findViewById(R.id.box_news));
        // NEWS must open the same profile intent that the offer's final step opens.
        assertOpensInstagram(activity);

        openStore(activity);
        assertTrue(offerShowing());
        tapInDialog(R.id.no_button);
        // Waits before checking so the dialog has reached its hidden state.
        AppDriver.idle(700);
        assertFalse(offerShowing());
        AppDriver.tap(MainActivity.backButton);
        AppDriver.tap(activity.findViewById(R.id.box_store));
        // Reopening the store in the same run must not bring the offer back after NO.
        assertFalse(offerShowing());

        // A new start shows the offer again, so NO is not remembered across runs.
        activity = AppDriver.start().get();
        openStore(activity);
        assertTrue(offerShowing());
        tapInDialog(R.id.yes_button);
        AppDriver.idle(1200);
        tapInDialog(R.id.yes_button); // page one has slid away; its spot pays nothing more
        assertEquals(100000, AppPreferences.prefs.getInt("coins", 0));
        // The coin label shows the balance with a thousands separator.
        assertEquals("100,000", ((TextView) MainActivity.coins.findViewById(R.id.value)).getText().toString());
        tapInDialog(R.id.ok_button);
        assertOpensInstagram(activity);
        AppDriver.idle(700);
        assertFalse(offerShowing());

        activity = AppDriver.start().get();
        openStore(activity);
        // After YES, a new run must neither show the offer nor add the coins again.
        assertFalse(offerShowing());
        assertEquals(100000, AppPreferences.prefs.getInt("coins", 0));
    }

    @Test
    public void dontShowAgainStopsTheOfferWithoutCoins() {
        MainActivity activity = AppDriver.start().get();
        openStore(activity);
        tapInDialog(R.id.dont_show_again);
        AppDriver.idle(700);
        assertFalse(offerShowing());

        activity = AppDriver.start().get();
        openStore(activity);
        assertFalse(offerShowing());
        // Don't show again must leave the balance at zero.
        assertEquals(0, AppPreferences.prefs.getInt("coins", 0));
    }

    private static void openStore(MainActivity activity) {
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_store));
        assertTrue(AppDriver.current(activity) instanceof StoreFragment);
    }

    /** The offer hides its dialog rather than dismissing it. */
    private static boolean offerShowing() {
        Dialog dialog = InstagramDialog.dialog;
        // Both checks are needed because a hidden dialog still reports isShowing as true.
        return dialog.isShowing() && dialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
    }

    private static void tapInDialog(int id) {
        AppDriver.tap(InstagramDialog.dialog.findViewById(id));
    }

    private static void assertOpensInstagram(MainActivity activity) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://instagram.com/_u/exampleaccount", opened.getDataString());
        assertEquals("com.instagram.android", opened.getPackage());
        // The null check means exactly one intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
