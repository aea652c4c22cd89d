package com.synotor.fut17draft.trading;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trading: a new profile, the lobby, a whole trade of duplicates and coins with a partner phone. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTradeTest extends TradeSteps {

    @Test
    public void tradeWithNearbyPlayer() throws Exception {
        // The returning user has 5,000 coins and the duplicates 600001 twice, 600025 once and
        // 600030 once, which the balances below start from.
        startReturningUser();
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        // With no seeded profile, the first TRADING tap shows the user agreement, and this accepts
        // it.
        activity.findViewById(R.id.accept_button).performClick();
        AppDriver.idle(0);
        // The accepted agreement is remembered: TRADING now opens the tutorial.
        AppDriver.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.back_button));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        assertTrue(AppDriver.current(activity) instanceof TradingTutorialFragment);
        activity.findViewById(R.id.continue_button).performClick();
        AppDriver.idle(0);
        // Profile: DONE asks for the badge, then the name; badge -> league -> club -> back, a name, DONE.
        AppDriver.tap(activity.findViewById(R.id.done_button));
        assertEquals("Please, choose outer_badge", ShadowToast.getTextOfLatestToast().trim());
        AppDriver.tap(activity.findViewById(R.id.badge_outline));
        // Rows follow the order of AppPreferences.leagueIds, so league id 13 is looked up as a
        // position. The 0 picks the first club.
        clickItem(leaguePosition(13));
        clickItem(0);
        assertTrue(AppDriver.current(activity) instanceof TradingBadgeNameFragment);
        AppDriver.tap(activity.findViewById(R.id.done_button));
        assertEquals("Please, enter name", ShadowToast.getTextOfLatestToast().trim());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Sam");
        AppDriver.tap(activity.findViewById(R.id.done_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Location refused: the profile stays unsaved on its screen; granted, it is saved.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle(0);
        assertEquals("To use trading you need to give Bluetooth permission to Location", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(AppDriver.current(activity) instanceof TradingBadgeNameFragment);
        // -1 is only the getInt default here, so it means no club id was stored.
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("trading_club_id", -1));
        // The shadow application grants the permission first, so the app's own permission checks
        // agree with the result passed next.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle(0);

        // Lobby: Bluetooth on under the trading name, the partner found and tapped.
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
        assertTrue(adapter.isEnabled());
        // Only the prefix is checked. The partner's "Alex:{10}:Pixel" is shown as Alex, so the
        // trading name leads the adapter name.
        assertTrue(adapter.getName().startsWith("Sam:{1}:"));
        assertTrue(adapter.isDiscovering());
        connectToPartner();

        // Trade table: three duplicates in, the third out again, 1,500 coins offered.
        addToTrade(TradingSecondFragment.cardOutline1Left, "600001");
        addToTrade(TradingSecondFragment.cardOutline2Left, "600025");
        addToTrade(TradingSecondFragment.cardOutline3Left, "600030");
        AppDriver.tap(TradingSecondFragment.cardOutline3Left.deleteView);
        AppDriver.tap(TradingSecondFragment.coinsButtonLeft);
        TradingSecondFragment.coinsButtonLeft.valueField.setText("1500");
        TradingSecondFragment.coinsButtonLeft.valueField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> lines = sent();
        // The five lines are three card adds, one delete and the coins. With the default locale
        // the coins go out grouped with a comma.
        assertEquals(5, lines.size());
        assertTrue(lines.get(0).contains("\"header\":\"card1_add\"") && lines.get(0).contains("\"id\":\"600001\""));
        assertTrue(lines.get(3).contains("\"header\":\"card3_delete\""));
        assertTrue(lines.get(4).contains("\"coins\":\"1,500\""));

        // The partner offers a card new to the user, a copy of one the user owns, and 700 coins.
        send(card("card1_add", "600009"));
        send(card("card2_add", "600001"));
        send(message("coins", "coins", "700"));
        // The partner's lines are read off the main thread, so the test waits instead of asserting
        // at once.
        until(() -> TradingSecondFragment.coinsButtonRight.coins == 700);
        assertEquals("600009", TradingSecondFragment.cardOutline1Right.player.get("id"));

        // Both complete: the user first, then the partner (finalize_trade, complete_trade_ok).
        activity.findViewById(R.id.complete_trade_button).performClick();
        AppDriver.idle(0);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        // The partner has not sent its OK yet, so the user's OK goes out alone, without
        // finalize_trade.
        assertEquals("[{\"header\":\"complete_trade_ok\"}]", sent().toString());
        send(message("finalize_trade"));
        send(message("complete_trade_ok"));
        until(() -> !TradingSecondFragment.fragmentActive);
        // sent() drained the earlier line, so this is a second OK, sent in answer to
        // finalize_trade.
        assertEquals("[{\"header\":\"complete_trade_ok\"}]", sent().toString());
        until(() -> AppDriver.current(activity) instanceof BluetoothTradeFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // 5000 - 1500 + 700 = 4200.
        assertEquals(5000 - 1500 + 700, prefs.getInt("coins", 0));
        // Gson reads JSON numbers into a raw Map as Double. 600001 stays at 2, one given and one
        // copy received. 600025 is gone. 600030 was taken back off the table.
        assertEquals(Map.of("600001", 2.0, "600030", 1.0), new Gson().fromJson(prefs.getString("duplicates_count", ""), Map.class));
        assertTrue(prefs.getString("my_players_ids", "").contains("600009"));
        // The duplicates' quick-sell total is that of what is left: 600001 twice, 600030 once.
        assertEquals(2 * price("600001") + price("600030"), AppPreferences.duplicateValue);

        // The app stops: the phone's own Bluetooth name and state come back.
        controller.pause().stop();
        assertEquals("My Phone", adapter.getName());
        assertFalse(adapter.isEnabled());
    }
}
