/*
 * Seeds preferences so the user owns every card in CardCollection.playersDb and has 100,000 coins,
 * then restarts so the app loads them, and buys premium packs until the duplicates span at least
 * eleven base players. It fills the first challenge with those duplicates through the shared
 * SbcScreens steps, submits it, and collects the reward pack. It then checks duplicate counts,
 * coins and the new owned card. A final restart confirms the completion is read back from stored
 * data and blocks a replay.
 */
package com.synotor.fut17draft.sbc;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.synotor.fut17draft.sbc.SbcScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A player who owns every card opens packs, and spends the duplicates they give on a challenge. */
@RunWith(RobolectricTestRunner.class)
public class SbcJobTest {

    @Test
    public void completeChallengeWithDuplicatesFromPacks() {
        ActivityController<MainActivity> app = start();
        Set<String> everyCard = new HashSet<>();
        for (List<HashMap<String, Object>> position : CardCollection.playersDb.values())
            for (HashMap<String, Object> player : position) everyCard.add(player.get("id").toString());
        // Owning every id means each card a pack gives lands among the duplicates.
        prefs().edit().putString("my_players_ids", new Gson().toJson(everyCard)).putInt("coins", 100000)
                .putBoolean("is_seen_instagram", true).commit();
        // The running instance started before these preferences were written, so a restart is
        // needed for the app to read them.
        app = restart(app);
        MainActivity activity = app.get();

        // MY CLUB -> STORE: PREMIUM packs until the duplicates hold eleven different players.
        tap(shown(activity, R.id.box_my_club));
        tap(shown(activity, R.id.box_store));
        int packs = 0;
        // The cap of five packs makes a poor run fail on the assertion below instead of looping;
        // eleven distinct base players are needed for the eleven slots filled later.
        while (differentPlayers() < 11 && packs < 5) {
            tap(shown(activity, R.id.pack_store_row_4).findViewById(R.id.pack_price_button));
            ok((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog());
            // Waits through the pack opening before the top card is tapped.
            AppDriver.idle(8000);
            activity.findViewById(R.id.top_card).performClick();
            AppDriver.idle(700);
            tap(shown(activity, R.id.next_pack_button));
            packs++;
        }
        assertTrue(differentPlayers() >= 11);
        tap(MainActivity.backButton);
        tap(AppDriver.current(activity).getView().findViewById(R.id.back_button));

        // FIRST STEPS -> FIRST XI: a duplicate in every slot, then SUBMIT -> OK.
        openChallenge(activity, 0, 0);
        for (int slot = 0; slot < 11; slot++) place(slot);
        // Counts are copied before submitting because the submit changes
        // AppPreferences.duplicatesCount, and the check needs the old values.
        Map<String, Integer> before = new HashMap<>(AppPreferences.duplicatesCount);
        List<String> used = new ArrayList<>();
        // Ids are read from the placed cards, so the check covers exactly the players used.
        for (CardSmall card : SbcFragment.cards) used.add(card.player.get("id").toString());
        ok(submit(activity));
        takeReward(activity);

        assertTrue(AppDriver.current(activity) instanceof SbcCategoriesFragment2);
        Map<String, Double> after = new Gson().fromJson(prefs().getString("duplicates_count", "{}"), Map.class);
        for (String id : used)
            assertEquals(id, before.get(id) - 1, after.containsKey(id) ? after.get(id).intValue() : 0);
        // Each premium pack costs 25,000 and the challenge pays 500: two packs give 100000 - 50000
        // + 500 = 50500.
        assertEquals(100000 - packs * 25000 + 500, prefs().getInt("coins", 0));
        // The stored owned-id list must now contain the reward card's id -6 as a quoted string.
        assertTrue(prefs().getString("my_players_ids", "").contains("\"-6\""));

        // After a restart the challenge still shows completed and can't be played again.
        app = restart(app);
        activity = app.get();
        tap(shown(activity, R.id.box_squad_builder));
        // After the restart the squad-builder box counts 1 of 329 challenges completed.
        assertEquals("COMPLETED: 1/329", ((TextView) shown(activity, R.id.box_sbc_score)).getText().toString());
        tap(shown(activity, R.id.box_sbc));
        tap(shown(activity, R.id.cat_1));
        assertEquals("1 / 3 COMPLETED", ((TextView) row(activity, 0).findViewById(R.id.num_completed_text)).getText().toString());
        tap(row(activity, 0));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.sbc_completed_tick).getVisibility());
        // A second tap on the completed row must only toast and must not open the challenge.
        tap(row(activity, 0));
        assertEquals("You have already completed this SBC", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(AppDriver.current(activity) instanceof SbcFragment);
    }

    /**
     * Counts distinct baseId values among the duplicates, so two versions of the same player count
     * once.
     */
    private static int differentPlayers() {
        Set<Integer> baseIds = new HashSet<>();
        for (HashMap<String, Object> player : AppPreferences.duplicatePlayers)
            baseIds.add(com.synotor.fut17draft.utils.NumberUtils.toInt(player.get("baseId")));
        return baseIds.size();
    }
}
