package com.synotor.fut17draft.trading;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardOutlined;
import com.synotor.fut17draft.customViews.CompleteTradeDialog;
import com.synotor.fut17draft.customViews.QuickSellDialog;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: trading duplicates and coins with a partner phone played by the test over Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothTradeTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;
    BluetoothAdapter adapter;
    BluetoothDevice partner;
    PipedOutputStream toApp;
    PipedInputStream fromApp = new PipedInputStream(1 << 16);
    StringBuilder received = new StringBuilder();

    @Before
    public void setUpRadio() throws IOException {
        // App statics outlive a test in Robolectric's shared class loader.
        BluetoothTradeFragment.bluetoothAdapter = null;
        TradingSecondFragment.fragmentActive = false;
        TradingSecondFragment.cardOutline1Left = null;
        TradingSecondFragment.completeTradeDialog = null;
        TradingChooseClubFragment.selectedClubId = -1;
        CardCollection.myPlayersIds = new HashSet<>();
        CardCollection.ownedCards.clear();
        AppPreferences.duplicatePlayers.clear();
        AppPreferences.duplicateCount = 0;
        AppPreferences.duplicateValue = 0;
        adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.setName("My Phone");
        shadowOf(adapter).setEnabled(false);
        partner = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(partner).setName("Alex:{10}:Pixel");
        // Every RFCOMM socket of the shadow device is one shared socket: the link to the partner.
        BluetoothSocket socket = partner.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream(fromApp));
        toApp = shadowOf(socket).getInputStreamFeeder();
    }

    @After
    public void hangUp() throws IOException {
        toApp.close();
    }

    @Test
    public void tradeWithNearbyPlayer() throws Exception {
        startReturningUser();
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        activity.findViewById(R.id.accept_button).performClick();
        AppDriver.idle(0);
        activity.findViewById(R.id.continue_button).performClick();
        AppDriver.idle(0);
        // Profile: badge -> league -> club -> back, a name, DONE.
        AppDriver.tap(activity.findViewById(R.id.badge_outline));
        clickItem(leaguePosition(13));
        clickItem(0);
        assertTrue(AppDriver.current(activity) instanceof TradingBadgeNameFragment);
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Sam");
        AppDriver.tap(activity.findViewById(R.id.done_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle(0);

        // Lobby: Bluetooth on under the trading name, the partner found and tapped.
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
        assertTrue(adapter.isEnabled());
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
        assertEquals(5, lines.size());
        assertTrue(lines.get(0).contains("\"header\":\"card1_add\"") && lines.get(0).contains("\"id\":\"600001\""));
        assertTrue(lines.get(3).contains("\"header\":\"card3_delete\""));
        assertTrue(lines.get(4).contains("\"coins\":\"1,500\""));

        // The partner offers a card new to the user, a copy of one the user owns, and 700 coins.
        send(card("card1_add", "600009"));
        send(card("card2_add", "600001"));
        send(message("coins", "coins", "700"));
        until(() -> TradingSecondFragment.coinsButtonRight.coins == 700);
        assertEquals("600009", TradingSecondFragment.cardOutline1Right.player.get("id"));
        AppDriver.screenshot(activity, "trading_table");

        // Both complete: the user first, then the partner (finalize_trade, complete_trade_ok).
        activity.findViewById(R.id.complete_trade_button).performClick();
        AppDriver.idle(0);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        assertEquals("[{\"header\":\"complete_trade_ok\"}]", sent().toString());
        send(message("finalize_trade"));
        send(message("complete_trade_ok"));
        until(() -> !TradingSecondFragment.fragmentActive);
        assertEquals("[{\"header\":\"complete_trade_ok\"}]", sent().toString());
        AppDriver.screenshot(activity, "trading_completed");
        until(() -> AppDriver.current(activity) instanceof BluetoothTradeFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(5000 - 1500 + 700, prefs.getInt("coins", 0));
        assertEquals(Map.of("600001", 2.0, "600030", 1.0), new Gson().fromJson(prefs.getString("duplicates_count", ""), Map.class));
        assertTrue(prefs.getString("my_players_ids", "").contains("600009"));
        // The duplicates' quick-sell total is that of what is left: 600001 twice, 600030 once.
        assertEquals(2 * price("600001") + price("600030"), AppPreferences.duplicateValue);

        // The app stops: the phone's own Bluetooth name and state come back.
        controller.pause().stop();
        assertEquals("My Phone", adapter.getName());
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void partnerCardsAndCoinsFillTheRightSide() throws Exception {
        seedProfile();
        controller = AppDriver.start();
        activity = controller.get();
        openLobby();
        connectToPartner();
        send(card("card2_add", "600045"));
        send(card("card3_add", "600017"));
        send(message("card2_delete"));
        send(message("coins", "coins", "12,345"));
        until(() -> TradingSecondFragment.coinsButtonRight.coins == 12345);
        assertEquals("12,345", TradingSecondFragment.coinsButtonRight.valueField.getText().toString());
        assertEquals(null, TradingSecondFragment.cardOutline2Right.card.player);
        assertEquals(View.VISIBLE, TradingSecondFragment.cardOutline2Right.outlineView.getVisibility());
        assertEquals("600017", TradingSecondFragment.cardOutline3Right.card.player.get("id"));
        // The partner's card cannot be taken off the table from this side.
        assertEquals(View.INVISIBLE, TradingSecondFragment.cardOutline3Right.deleteView.getVisibility());

        // The partner completes first; the user's OK then asks it to finalize.
        send(message("complete_trade_ok"));
        until(() -> TradingSecondFragment.completeTradeDialog != null && TradingSecondFragment.completeTradeDialog.isShowing());
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        assertEquals("[{\"header\":\"finalize_trade\"}, {\"header\":\"complete_trade_ok\"}]", sent().toString());
        send(message("complete_trade_ok"));
        until(() -> AppDriver.current(activity) instanceof BluetoothTradeFragment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(12345, prefs.getInt("coins", 0));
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
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.ok_button));
        send(message("complete_trade_cancel"));
        until(() -> CompleteTradeDialog.headerText.getText().toString().equals("REJECTED"));
        AppDriver.idle(1000);
        assertFalse(TradingSecondFragment.completeTradeDialog.isShowing());
        // The user's earlier OK no longer counts: the partner's OK alone completes nothing.
        send(message("complete_trade_ok"));
        until(() -> TradingSecondFragment.completeTradeDialog.isShowing());
        AppDriver.tap(TradingSecondFragment.completeTradeDialog.findViewById(R.id.cancel_button));
        AppDriver.idle(1000);
        assertTrue(TradingSecondFragment.fragmentActive);
        assertTrue(sent().toString().endsWith("{\"header\":\"complete_trade_ok\"}, {\"header\":\"complete_trade_cancel\"}]"));

        // Leaving asks first; the offered card is back among the duplicates, coins unchanged.
        AppDriver.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.back_button));
        assertTrue(AppDriver.current(activity) instanceof TradingSecondFragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
        assertTrue(AppPreferences.duplicatePlayers.stream().anyMatch(player -> player.get("id").equals("600025")));
        assertEquals(2 * price("600001") + price("600025") + price("600030"), AppPreferences.duplicateValue);
        assertEquals(5000, MainActivity.coins.coinCount);
    }

    @Test
    public void profileNeedsClubNameAndLocation() throws Exception {
        controller = AppDriver.start();
        activity = controller.get();
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        activity.findViewById(R.id.accept_button).performClick();
        AppDriver.idle(0);
        // The accepted agreement is remembered: TRADING now opens the tutorial.
        AppDriver.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.back_button));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        assertTrue(AppDriver.current(activity) instanceof TradingTutorialFragment);
        activity.findViewById(R.id.continue_button).performClick();
        AppDriver.idle(0);

        AppDriver.tap(activity.findViewById(R.id.done_button));
        assertEquals("Please, choose outer_badge", ShadowToast.getTextOfLatestToast().trim());
        AppDriver.tap(activity.findViewById(R.id.badge_outline));
        clickItem(leaguePosition(13));
        clickItem(0);
        AppDriver.tap(activity.findViewById(R.id.done_button));
        assertEquals("Please, enter name", ShadowToast.getTextOfLatestToast().trim());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("Sam");
        AppDriver.tap(activity.findViewById(R.id.done_button));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.idle(0);
        assertEquals("To use trading you need to give Bluetooth permission to Location", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(AppDriver.current(activity) instanceof TradingBadgeNameFragment);
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("trading_club_id", -1));
    }

    private void addToTrade(CardOutlined slot, String id) throws Exception {
        AppDriver.tap(slot.outlineView);
        assertTrue(AppDriver.current(activity) instanceof DuplicatesFragment);
        RecyclerView list = AppDriver.current(activity).getView().findViewById(R.id.recycler_view);
        int position = -1;
        for (int i = 0; i < AppPreferences.duplicatePlayers.size(); i++) {
            if (AppPreferences.duplicatePlayers.get(i).get("id").equals(id)) position = i;
        }
        list.scrollToPosition(position);
        AppDriver.idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        AppDriver.idle(0);
        assertEquals("ADD TO TRADE", QuickSellDialog.quickSellButtonText.getText().toString());
        AppDriver.tap(QuickSellDialog.quickSellButton);
        assertTrue(AppDriver.current(activity) instanceof TradingSecondFragment);
    }

    /** A profile saved before: TRADING opens the lobby. */
    private static void seedProfile() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_user_agreement_accepted", true)
                .putInt("trading_club_id", 5)
                .putString("trading_name", "Sam")
                .commit();
    }

    private void openLobby() {
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
    }

    /** Discovery finds the partner's phone, shown by its trading name; a tap connects. */
    private void connectToPartner() throws Exception {
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, partner));
        AppDriver.idle(0);
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Alex", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        until(() -> AppDriver.current(activity) instanceof TradingSecondFragment);
    }

    /**
     * A first run stores the card database; the second run reads the owned cards and duplicates
     * seeded in between: 600001 twice, 600025 and 600030 once each, and 5,000 coins.
     */
    private void startReturningUser() {
        AppDriver.start().pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_players_ids", "[\"600001\",\"600025\",\"600030\"]")
                .putString("duplicates_count", "{\"600001\":2,\"600025\":1,\"600030\":1}")
                .putInt("coins", 5000)
                .commit();
        controller = AppDriver.start();
        activity = controller.get();
    }

    private int leaguePosition(int leagueId) {
        for (int i = 0; i < AppPreferences.leagueIds.length; i++) {
            if (AppPreferences.leagueIds[i] == leagueId) return i;
        }
        throw new AssertionError("no league " + leagueId);
    }

    private void clickItem(int position) {
        RecyclerView list = AppDriver.current(activity).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        AppDriver.idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(0);
    }

    private static int price(String id) {
        HashMap<String, Object> player = AppPreferences.playersById.get(id);
        return CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString());
    }

    private static HashMap<String, Object> message(String header, Object... keysAndValues) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("header", header);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return message;
    }

    /** A card as the partner's ADD TO TRADE sends it: the player's map with a header. */
    private static HashMap<String, Object> card(String header, String id) {
        HashMap<String, Object> card = new HashMap<>(AppPreferences.playersById.get(id));
        card.put("header", header);
        return card;
    }

    /** A line from the partner, as its phone would write it. */
    private void send(HashMap<String, Object> message) throws IOException {
        toApp.write((new Gson().toJson(message) + "\n").getBytes("UTF-8"));
        toApp.flush();
    }

    /** The lines the app has written to the partner since the last call. */
    private List<String> sent() throws IOException {
        byte[] bytes = new byte[fromApp.available()];
        fromApp.read(bytes);
        received.append(new String(bytes, "UTF-8"));
        List<String> lines = new ArrayList<>();
        int end;
        while ((end = received.indexOf("\n")) >= 0) {
            lines.add(received.substring(0, end));
            received.delete(0, end + 1);
        }
        return lines;
    }

    /** Runs the main looper until the app has reacted to the link's background threads. */
    private static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            AppDriver.idle(20);
        }
        assertTrue(condition.call());
    }
}
