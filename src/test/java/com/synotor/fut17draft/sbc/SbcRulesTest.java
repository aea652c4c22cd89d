/*
 * Robolectric tests for the squad-building challenge rules, in two styles. The first test fills
 * the static SbcFragment.cards, rating and chemistry by hand and evaluates Requirement objects
 * against them. The rest write saved state into preferences through seed or prefs, restart the
 * activity so it starts with that state, and then drive the screens with the statically imported
 * SbcScreens helpers. Afterwards they read back preferences and static maps such as
 * AppPreferences.duplicatesCount. Because that static state outlives an activity, each test either
 * seeds it first or sets it up itself.
 */
package com.synotor.fut17draft.sbc;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.players.Requirement;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.synotor.fut17draft.sbc.SbcScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the SBC job rests on: the conditions, SUBMIT's answers, the squad in progress, and what a reward books. */
@RunWith(RobolectricTestRunner.class)
public class SbcRulesTest {

    // Ten players for a 4-4-2 (ids from db.json), two versions of one player, and a 93 rated striker.
    static final List<String> TEN = Arrays.asList("600209", "600210", "600186", "600175", "600176", "600191", "600161", "600154", "600156", "600163");
    /**
     * GK and TOP are the cards the tests below expect place(10) to put into the eleventh slot,
     * which is index 10.
     */
    static final String GK = "600151", GOLD = "600099", AWARD = "20600099", TOP = "600001";

    @Test
    public void conditionsCountFilledSlotsOnly() {
        MainActivity activity = start().get();
        // Replacing the static list means every condition checked below sees exactly these five
        // cards.
        SbcFragment.cards = new ArrayList<>();
        SbcFragment.cards.add(card(activity, "1", 13, 14, 11, 85, "gold"));
        SbcFragment.cards.add(card(activity, "2", 13, 14, 11, 80, "rare_gold"));
        SbcFragment.cards.add(card(activity, "3", 53, 45, 243, 88, "totw_gold"));
        SbcFragment.cards.add(card(activity, "4", 13, 45, 1, 74, "silver"));
        // An empty slot: the "players exactly 4" check shows it is not counted, and neither are
        // its missing league, nation or club.
        SbcFragment.cards.add(new CardSmall(activity, null));
        SbcFragment.rating = 80;
        SbcFragment.chemistry = 60;
        // Traced against the four filled cards: leagues 13 and 53 give 2, nations 14 and 45 give
        // 2, clubs 11, 243 and 1 give 3, and the four colours give 4 card types.
        check(true, "team_rating", "min", "", 80);
        check(false, "team_chemistry", "max", "", 50);
        check(true, "leagues", "exactly", "", 2);
        check(true, "nations", "exactly", "", 2);
        check(true, "clubs", "exactly", "", 3);
        check(true, "card_types", "exactly", "", 4);
        // League 13 holds three cards. Nations 14 and 45 each hold two, so the largest nation
        // group is 2. Club 11 holds two, which breaks "max 1".
        check(true, "same_league", "min", "", 3);
        check(true, "same_nation", "exactly", "", 2);
        check(false, "same_club", "max", "", 1);
        check(true, "certain_league", "exactly", "53", 1);
        // Only two cards carry nation 14, so "min 3" fails.
        check(false, "certain_nation", "min", "14", 3);
        check(true, "certain_club", "exactly", "11", 2);
        check(true, "certain_player", "exactly", "Three,3", 1);
        check(true, "card_color", "exactly", "gold", 1);
        // Ratings 85, 80, 88 and 74 give two cards at 85 or above, so this check counts cards at
        // or over the value.
        check(true, "player_rating", "exactly", "85", 2);
        check(true, "players", "exactly", "", 4);
        check(true, "special_cards", "exactly", "", 1);
        // The test expects false for "between" with a single number and for a "goals" condition.
        check(false, "players", "between", "", 4);
        check(false, "goals", "min", "", 0);
        assertFalse(Requirement.hasDuplicateCard());
        // The new card has a different id but the same baseId as card "1", which is what makes the
        // squad hold a duplicate.
        SbcFragment.cards.get(4).setCardFromPlayer(player("1b", 1, 13, 14, 11, 90, "toty"));
        assertTrue(Requirement.hasDuplicateCard());
    }

    @Test
    public void submitSaysWhatIsWrongAndOkSpendsOneCopyOfEachCard() {
        ActivityController<MainActivity> app = start();
        // Nine of the ten outfield ids plus both versions of one player, so the squad breaks the
        // one-copy rule.
        List<String> squad = new ArrayList<>(TEN.subList(0, 9));
        squad.addAll(Arrays.asList(GOLD, AWARD));
        Map<String, Integer> counts = new HashMap<>();
        for (String id : squad) counts.put(id, 1);
        // The first card is owned twice, so one copy should remain after submitting. TOP is owned
        // but kept outside the squad to fill the gap later.
        counts.put(TEN.get(0), 2);
        counts.put(TOP, 1);
        seed(counts, counts, squad);
        app = restart(app);
        MainActivity activity = app.get();

        openChallenge(activity, 0, 0);
        // The squad saved under "101" comes back in order, with AWARD in the last slot.
        assertEquals(AWARD, SbcFragment.cards.get(10).player.get("id"));
        MaterialDialog answer = submit(activity);
        assertEquals("You cannot use multiple cards of one player in the same squad", answer.getContentView().getText().toString());
        answer.getActionButton(DialogAction.NEUTRAL).performClick();
        // Tapping the card and then the delete button empties slot 10. That fixes the duplicate,
        // but the squad is now incomplete.
        tap(SbcFragment.cards.get(10));
        tap(shown(activity, R.id.delete_button));
        answer = submit(activity);
        assertEquals("Please complete all SBC conditions", answer.getContentView().getText().toString());
        answer.getActionButton(DialogAction.NEUTRAL).performClick();
        place(10);
        assertEquals(TOP, SbcFragment.cards.get(10).player.get("id"));
        ok(submit(activity));

        // Gson reads JSON numbers into an untyped Map as Double, hence the Map<String, Double> and
        // intValue.
        Map<String, Double> left = new Gson().fromJson(prefs().getString("duplicates_count", "{}"), Map.class);
        assertEquals(1, left.get(TEN.get(0)).intValue());
        assertEquals(1, left.get(AWARD).intValue());
        // Each card that was used and owned once drops to zero and is removed from the map. That
        // applies to TEN.get(1), GOLD and TOP, while AWARD, which was removed from the squad,
        // keeps its count.
        assertFalse(left.containsKey(TEN.get(1)) || left.containsKey(GOLD) || left.containsKey(TOP));
        List<Object> listed = new ArrayList<>();
        for (HashMap<String, Object> player : AppPreferences.duplicatePlayers) listed.add(player.get("id"));
        assertTrue(listed.containsAll(Arrays.asList(TEN.get(0), AWARD)));
        assertFalse(listed.contains(GOLD) || listed.contains(TOP));
    }

    @Test
    public void slotsOfferDuplicatesOnlyAndTheSquadInProgressOutlivesARestartButNotRESTART() {
        ActivityController<MainActivity> app = start();
        Map<String, Integer> owned = new HashMap<>();
        // The values are ignored because seed stores only the keys as owned ids. Only GK gets a
        // duplicate count.
        owned.put(TEN.get(0), 0);
        owned.put(GK, 0);
        seed(owned, java.util.Collections.singletonMap(GK, 1), null);
        app = restart(app);
        MainActivity activity = app.get();

        openChallenge(activity, 0, 0);
        tap(SbcFragment.cards.get(0));
        // TEN.get(0) is owned but has no duplicate count, so searching from slot 0 finds nothing.
        tap(FilterDialog.dialog.findViewById(R.id.search_button));
        // Idling lets the search finish and post its toast before the toast text is read.
        AppDriver.idle(200);
        assertEquals("No duplicates found", ShadowToast.getTextOfLatestToast().trim());
        tap(FilterDialog.dialog.findViewById(R.id.back_button));
        place(10);
        // Only GK has a duplicate count, so the filter yields exactly one candidate.
        assertEquals(1, FilterDialog.filteredPlayers.size());
        assertEquals(GK, SbcFragment.cards.get(10).player.get("id"));

        app = restart(app);
        activity = app.get();
        openChallenge(activity, 0, 0);
        // The placed GK survives the restart because the squad in progress is saved.
        assertEquals(GK, SbcFragment.cards.get(10).player.get("id"));
        tap(MainActivity.optionsButton);
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first options row is RESTART. Confirming it empties the slot, and reopening the
        // challenge keeps it empty.
        tap(options.getContentView().findViewById(R.id.row_1));
        ok((MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertNull(SbcFragment.cards.get(10).player);
        tap(MainActivity.backButton);
        tap(row(activity, 0));
        assertNull(SbcFragment.cards.get(10).player);
    }

    @Test
    public void aFinishedSetPaysItsBonusOnce() {
        ActivityController<MainActivity> app = start();
        // Every challenge of FIRST STEPS done, as the app saves it; its reward players are owned already.
        prefs().edit().putString("sbc_categories", "{\"BASIC\":[{\"id\":1,\"done\":false,\"requirements\":["
                + "{\"id\":101,\"completed\":true},{\"id\":102,\"completed\":true},{\"id\":103,\"completed\":true}]}]}")
                .putString("my_players_ids", "[\"-3\",\"-6\"]").commit();
        app = restart(app);
        MainActivity activity = app.get();

        tap(shown(activity, R.id.box_squad_builder));
        tap(shown(activity, R.id.box_sbc));
        tap(shown(activity, R.id.cat_1));
        assertEquals("3 / 3 COMPLETED", ((TextView) row(activity, 0).findViewById(R.id.num_completed_text)).getText().toString());
        tap(row(activity, 0));
        takeReward(activity);
        // A successful takeReward adds 2000 coins, read with a default of 0. The picked reward
        // player is already owned, so its duplicate count becomes 1.
        assertEquals(2000, prefs().getInt("coins", 0));
        String reward = SbcPackFragment.currentPlayer.get("id").toString();
        assertTrue(reward.equals("-3") || reward.equals("-6"));
        assertEquals(1, AppPreferences.duplicatesCount.get(reward).intValue());

        tap(MainActivity.backButton);
        // Tapping the finished set again leaves the categories screen in place. After a restart
        // the coins are still 2000, so the bonus is not booked twice.
        tap(row(activity, 0));
        assertTrue(AppDriver.current(activity) instanceof SbcCategoriesFragment2);
        app = restart(app);
        activity = app.get();
        tap(shown(activity, R.id.box_squad_builder));
        tap(shown(activity, R.id.box_sbc));
        tap(shown(activity, R.id.cat_1));
        tap(row(activity, 0));
        assertTrue(AppDriver.current(activity) instanceof SbcCategoriesFragment2);
        assertEquals(2000, prefs().getInt("coins", 0));
    }

    @Test
    public void aTapWhileThePanelSlidesIsIgnoredAndTheScreenOpensAgainInANewWindow() {
        ActivityController<MainActivity> app = restart(start());
        // Each slide runs to its end within the tap; clicks stay off for 700 ms.
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        MainActivity activity = app.get();
        openChallenge(activity, 0, 0);
        android.view.View button = SbcFragment.conditionsButton;
        float panelStart = SbcFragment.conditions.getTranslationY();
        int height = SbcFragment.conditions.getViewHeight();
        AppDriver.tap(button);
        // The second tap falls inside the 700 ms lockout. The panel therefore moves once, by its
        // height, rather than sliding back.
        AppDriver.tap(button);
        AppDriver.idle(1000);
        assertEquals(height, button.getTranslationY(), 1);
        assertEquals(panelStart - height, SbcFragment.conditions.getTranslationY(), 1);
        android.view.View condition = row(activity, 0);
        tapPanelTitle();
        tapPanelTitle();
        // Two taps on the title and a tap on a condition row leave the button back at translation
        // 0.
        AppDriver.tap(condition);
        AppDriver.idle(1000);
        assertEquals(0, button.getTranslationY(), 1);

        // The app is left and opened again while its process lives on.
        app.pause().stop().destroy();
        // Static state survives the destroy, since the process lives on. The test checks that a
        // freshly started activity can still open the challenge screen.
        activity = AppDriver.start().get();
        openChallenge(activity, 0, 0);
        assertTrue(AppDriver.current(activity) instanceof SbcFragment);
    }

    /** A finger down and up on the panel's title, which no row covers. */
    private static void tapPanelTitle() {
        // Coordinates (10, 10) are local to the panel. Down time, event time and meta state are
        // all 0.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
            SbcFragment.conditions.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10, 10, 0));
        // Idling runs whatever the touch posted before the caller continues.
        AppDriver.idle(0);
    }

    /** Owned cards, their duplicate counts and a squad in progress for FIRST XI, as the app saves them. */
    private static void seed(Map<String, Integer> owned, Map<String, Integer> duplicates, List<String> squad) {
        // Squads are keyed by challenge id, and "101" is FIRST XI. A null squad saves an empty
        // object, so no squad in progress is left behind.
        Map<String, Object> squads = new HashMap<>();
        if (squad != null) {
            List<Object> players = new ArrayList<>();
            // Players come from AppPreferences.playersById, so the app must have started and
            // loaded its players before seed runs.
            for (String id : squad) players.add(AppPreferences.playersById.get(id));
            squads.put("101", players);
        }
        // commit writes synchronously, so the values are stored before the caller restarts the
        // activity.
        prefs().edit().putString("my_players_ids", new Gson().toJson(owned.keySet()))
                .putString("duplicates_count", new Gson().toJson(duplicates))
                .putString("sbc_players", new Gson().toJson(squads)).commit();
    }

    private static void check(boolean expected, String type, String comparison, String value, int number) {
        // The requirement is built with the opposite of the expected outcome as its last argument.
        // After updateFulfilled, the assertion message names the type, comparison and number of
        // the check that failed.
        Requirement requirement = new Requirement(type, comparison, value, number, !expected);
        requirement.updateFulfilled();
        assertEquals(type + " " + comparison + " " + number, expected, requirement.fulfilled);
    }

    private static CardSmall card(MainActivity activity, String baseId, int league, int nation, int club, int rating, String color) {
        CardSmall card = new CardSmall(activity, null);
        // The baseId comes from the id string, so cards "1" to "4" get base ids 1 to 4.
        card.setCardFromPlayer(player(baseId, Integer.parseInt(baseId), league, nation, club, rating, color));
        return card;
    }

    private static HashMap<String, Object> player(String id, int baseId, int league, int nation, int club, int rating, String color) {
        // Every player is a CM, so position plays no part in the condition checks.
        HashMap<String, Object> player = new HashMap<>();
        player.put("id", id);
        player.put("baseId", baseId);
        player.put("name", "Player " + id);
        player.put("position", "CM");
        player.put("rating", rating);
        player.put("color", color);
        player.put("leagueId", league);
        player.put("nationId", nation);
        player.put("clubId", club);
        return player;
    }
}
