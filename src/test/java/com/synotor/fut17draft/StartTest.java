package com.synotor.fut17draft;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.MainMenuFragment;
import com.synotor.fut17draft.fragments.MyClubFragment;
import com.synotor.fut17draft.fragments.MyClubFragment2;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: MainActivity loads the player database and shows the main menu, and follows the network. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The first start reads the assets; the second (same preferences) restores them from the preferences.
     * On the main menu the back key does nothing; from SQUAD BUILDING and MY CLUB it returns to the menu.
     */
    @Test
    public void firstStartLoadsAssetsAndShowsMainMenuSecondStartRestoresFromPrefs() {
        ActivityController<MainActivity> first = AppDriver.start();
        MainActivity activity = first.get();
        // The first start shows the message that asks the user not to turn off the device.
        assertLoaded("Syncing player database.\nPlease, don't turn off your device.");
        assertTrue(AppDriver.current(activity) instanceof MainMenuFragment);
        assertEquals("MAIN_FRAGMENT", AppDriver.current(activity).getTag());
        // The main menu hides the action bar.
        assertFalse(activity.getSupportActionBar().isShowing());
        View menu = AppDriver.current(activity).getView();
        assertEquals("DRAFT", text(menu, R.id.box_draft_text));
        assertEquals("SQUAD BUILDING", text(menu, R.id.box_squad_builder_text));
        assertEquals("MY CLUB", text(menu, R.id.box_my_club_text));
        assertEquals("NEWS", text(menu, R.id.box_news_text));
        assertEquals("ABOUT", text(menu, R.id.box_about_text));
        // db.json's first striker, and this load put that very card into the gold pool.
        HashMap<String, Object> striker = CardCollection.playersDb.get("ST").get(0);
        assertEquals("G. Korivan", striker.get("name"));
        // Identity, not equality: the pool holds the same map object as the database.
        assertTrue(AppPreferences.goldCards.stream().anyMatch(card -> card == striker));

        // The back key on the main menu must neither finish the activity nor pop the stack.
        int stack = activity.getSupportFragmentManager().getBackStackEntryCount();
        activity.onBackPressed();
        AppDriver.idle(0);
        assertTrue(AppDriver.current(activity) instanceof MainMenuFragment);
        assertFalse(activity.isFinishing());
        assertEquals(stack, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertOpens(activity, R.id.box_squad_builder, MyClubFragment2.class, "SQUAD_BUILDING_MENU_FRAGMENT");
        assertOpens(activity, R.id.box_my_club, MyClubFragment.class, "MY_CLUB_FRAGMENT");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The first start clears the first-use flag, which sends the next start to the
        // preferences.
        assertFalse(prefs.getBoolean("v2_is_first_use", true));
        // A changed name in the saved database proves that the second start reads the preferences
        // and not the assets.
        prefs.edit().putString("players_db", prefs.getString("players_db", null).replace("G. Korivan", "Saved Name")).commit();
        first.pause().stop().destroy();

        MainActivity second = AppDriver.start().get();
        // A later start shows the shorter message.
        assertLoaded("Syncing player database.\nPlease, wait.");
        assertTrue(AppDriver.current(second) instanceof MainMenuFragment);
        assertEquals("Saved Name", CardCollection.playersDb.get("ST").get(0).get("name"));
    }

    /** The stand-ins let the app run offline, and the network check still follows the connection every 5 s. */
    @Test
    public void networkCheckFollowsTheConnection() {
        MainActivity activity = AppDriver.start().get();
        // Robolectric starts with an active network.
        assertTrue(MainActivity.isNetworkConnected);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // One check period of 5000 ms is enough for the change to be seen.
        AppDriver.idle(5000);
        assertFalse(MainActivity.isNetworkConnected);
    }

    private static void assertLoaded(String message) {
        // The latest dialog is the start-up loading dialog; it must have been created and then
        // closed.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        assertEquals(message, shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
    }

    /** Taps a box, checks the screen it opens, and goes back to the menu with the back key. */
    private static void assertOpens(MainActivity activity, int box, Class<? extends Fragment> screen, String tag) {
        // A real tap, so the box's touch listener runs as it does on a device.
        AppDriver.tap(AppDriver.current(activity).getView().findViewById(box));
        Fragment shown = AppDriver.current(activity);
        assertSame(screen, shown.getClass());
        assertEquals(tag, shown.getTag());
        activity.onBackPressed();
        AppDriver.idle(0);
        assertTrue(AppDriver.current(activity) instanceof MainMenuFragment);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
