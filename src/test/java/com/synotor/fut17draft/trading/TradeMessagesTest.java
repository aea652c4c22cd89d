/*
 * Drives whole trades through the UI against a partner played by the test. Each test starts the
 * app, reaches the trade table over the piped Bluetooth link, and feeds the partner's JSON lines
 * with send. It then checks the table's views and the lines the app wrote back, which it reads
 * with sent. Waits for the app to react to a partner line go through until, not a single idle.
 * Outcomes are read from saved preferences or from AppPreferences and MainActivity statics, which
 * TradeSteps resets before each test.
 */
package com.synotor.fut17draft.trading;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CoinsTradingButton;
import com.synotor.fut17draft.customViews.CompleteTradeDialog;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The trade table's messages: the partner's side, completing in either order, rejecting, changing after an OK, a coin offer edited again. */
@RunWith(RobolectricTestRunner.class)
public class TradeMessagesTest extends TradeSteps {

    @Test
    public void partnerCardsAndCoinsFillTheRightSide() throws Exception {
        seedProfile();
        // A plain start with no seeded cards or coins, unlike startReturningUser, so the user's
        // side of the table stays empty.
        controller = AppDriver.start();
        activity = controller.get();
        openLobby();
        connectToPartner();
        send(card("card2_add", "600045"));
        send(card("card3_add", "600017"));
        send(message("card2_delete"));
        send(message("coins", "coins", "12,345"));
        // The partner's lines are handled off the main thread, so the test polls until the right
        // coin button has parsed "12,345" to 12345.
        until(() -> TradingSecondFragment.coinsButtonRight.coins == 12345);
        assertEquals("12,345", TradingSecondFragment.coinsButtonRight.valueField.getText().toString());
        // Slot 2 received 600045 and then card2_delete, so it ends empty but keeps its outline
        // visible for a new card.
        assertEquals(null, TradingSecondFragment.cardOutline2Right.card.player);
        assertEquals(View.VISIBLE, TradingSecondFragment.cardOutline2Right.outlineView.getVisibility());
        assertEquals("600017", TradingSecondFragment.cardOutline3Right.card.player.get("id"));
        // The partner's card cannot be taken off the table from this side.
        assertEquals(View.INVISIBLE, TradingSecondFragment.cardOutline3Right.deleteView.getVisibility());

        // The partner completes first; the user's OK then asks it to finalize.
        send(message("complete_trade_ok"));
        until(() -> TradingSecondFragment.completeTradeDialog != null && TradingSecondFragment.completeTradeDialog.isShowing());
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        // As the first call to sent(), this covers the whole outgoing stream. The user wrote
        // nothing before its OK, and finalize_trade goes out ahead of complete_trade_ok because
        // the partner had already agreed.
        assertEquals("[{\"header\":\"finalize_trade\"}, {\"header\":\"complete_trade_ok\"}]", sent().toString());
        send(message("complete_trade_ok"));
        // The partner's second OK ends the trade, and the app goes back to the lobby.
        until(() -> AppDriver.current(activity) instanceof BluetoothTradeFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(12345, prefs.getInt("coins", 0));
        // Only the card still on the table at the end is saved; the deleted 600045 is not.
        assertTrue(prefs.getString("my_players_ids", "").contains("600017"));
        assertFalse(prefs.getString("my_players_ids", "").contains("600045"));
    }

    @Test
    public void rejectedTradeIsLeftWithTheCardsBack() throws Exception {
        seedProfile();
        startReturningUser();
        openLobby();
        connectToPartner();
        addToTrade(TradingSecondFragment.cardOutline1Left, "600025");
        activity.findViewById(R.id.complete_trade_button).performClick();
        AppDriver.idle(0);
        // Only the user has agreed here, so the partner's complete_trade_cancel that follows is a
        // rejection of this OK.
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        send(message("complete_trade_cancel"));
        until(() -> CompleteTradeDialog.headerText.getText().toString().equals("REJECTED"));
        // The dialog is still up showing REJECTED; a second of looper time lets it close.
        AppDriver.idle(1000);
        assertFalse(TradingSecondFragment.completeTradeDialog.isShowing());
        // The user's earlier OK no longer counts: the partner's OK alone completes nothing.
        send(message("complete_trade_ok"));
        until(() -> TradingSecondFragment.completeTradeDialog.isShowing());
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.cancel_button));
        AppDriver.idle(1000);
        assertTrue(TradingSecondFragment.fragmentActive);
        // endsWith skips the earlier lines of this stream, such as the card added to slot 1 and
        // the first OK.
        assertTrue(sent().toString().endsWith("{\"header\":\"complete_trade_ok\"}, {\"header\":\"complete_trade_cancel\"}]"));

        // Leaving asks first; the offered card is back among the duplicates, coins unchanged.
        AppDriver.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.back_button));
        // The back tap leaves the table open behind a confirmation dialog until its positive
        // button is pressed.
        assertTrue(AppDriver.current(activity) instanceof TradingSecondFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
        assertTrue(AppPreferences.duplicatePlayers.stream().anyMatch(player -> player.get("id").equals("600025")));
        // 600001 counts twice, so this is the full duplicate value seeded by startReturningUser,
        // unchanged after the card left the table.
        assertEquals(2 * price("600001") + price("600025") + price("600030"), AppPreferences.duplicateValue);
        // The seeded 5,000 coins, since no trade completed.
        assertEquals(5000, MainActivity.coins.coinCount);
    }

    /** Where digits group with dots, the offer shown as 1.500 opens for editing as 1500. */
    @Test
    @Config(qualifiers = "de")
    public void offerEditedAgainWhereDigitsGroupWithDots() throws Exception {
        seedProfile();
        startReturningUser();
        openLobby();
        connectToPartner();
        CoinsTradingButton offer = TradingSecondFragment.coinsButtonLeft;
        // The first tap opens the offer's field for editing.
        AppDriver.tap(offer);
        offer.valueField.setText("1500");
        offer.valueField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // On DONE the field shows the amount grouped for German, with 1500 shown as 1.500.
        assertEquals("1.500", offer.valueField.getText().toString());
        AppDriver.tap(offer);
        // The second tap shows the bare number again, with no separator.
        assertEquals("1500", offer.valueField.getText().toString());
        offer.valueField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        List<String> lines = sent();
        // This is the first call to sent(), and it finds two lines. Connecting and tapping wrote
        // nothing, and each DONE wrote one coins message.
        assertEquals(2, lines.size());
        // The message carries the amount as shown, with the German separator, not the bare
        // integer.
        assertTrue(lines.get(1).contains("\"coins\":\"1.500\""));
    }

    /**
     * The partner's change to its coins or cards after an OK drops the OKs standing and closes the
     * dialog: its OK alone then completes nothing, and the trade goes through on the new table.
     */
    @Test
    public void changedTableDropsTheOks() throws Exception {
        seedProfile();
        startReturningUser();
        openLobby();
        connectToPartner();
        addToTrade(TradingSecondFragment.cardOutline1Left, "600025");
        send(card("card1_add", "600009"));
        until(() -> TradingSecondFragment.cardOutline1Right.card.player != null);
        activity.findViewById(R.id.complete_trade_button).performClick();
        AppDriver.idle(0);
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        // Drains the lines sent so far, so the check after the second OK sees only what that OK
        // writes.
        sent();

        send(message("coins", "coins", "500"));
        // The partner's 500-coin offer alone closes the dialog left open by the user's OK.
        until(() -> !TradingSecondFragment.completeTradeDialog.isShowing());
        send(message("complete_trade_ok"));
        until(() -> TradingSecondFragment.completeTradeDialog.isShowing());
        // The user's OK was dropped with the coin change, so the trade stays open.
        assertTrue(TradingSecondFragment.fragmentActive);
        send(message("card1_delete"));
        until(() -> !TradingSecondFragment.completeTradeDialog.isShowing());

        // The partner's OK was dropped with its card: the user's new OK does not ask it to finalize.
        activity.findViewById(R.id.complete_trade_button).performClick();
        AppDriver.idle(0);
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        // Only complete_trade_ok is sent, with no finalize_trade ahead of it as in the first test.
        assertEquals("[{\"header\":\"complete_trade_ok\"}]", sent().toString());
        send(message("finalize_trade"));
        send(message("complete_trade_ok"));
        until(() -> AppDriver.current(activity) instanceof BluetoothTradeFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // 5,000 seeded plus the partner's 500, which stayed on the table after its card was
        // removed.
        assertEquals(5000 + 500, prefs.getInt("coins", 0));
        assertFalse(prefs.getString("my_players_ids", "").contains("600009"));
        // 600025 was owned once, so giving it away leaves no entry for it in the saved duplicate
        // counts.
        assertFalse(prefs.getString("duplicates_count", "").contains("600025"));
    }
}
