/*
 * Base class for the trading tests. It links the app to a partner phone played by the test: the
 * shadow Bluetooth socket's streams are piped, so send writes JSON lines into the app and sent
 * reads back what the app wrote. The other helpers drive the UI by seeding preferences, starting
 * the app, opening the lobby, connecting and offering a duplicate. They rely on controller and
 * activity being set by a start first, and connectToPartner also needs openLobby to have run.
 * until polls the main looper, because the app handles the link's traffic on background threads.
 */
package com.synotor.fut17draft.trading;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardOutlined;
import com.synotor.fut17draft.customViews.QuickSellDialog;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the trading tests: a partner phone played by the test over Robolectric's Bluetooth, and the trade table's steps. */
abstract class TradeSteps {

    /**
     * Set by the test or by startReturningUser; the helpers that use activity need it set before
     * they run.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    BluetoothAdapter adapter;
    BluetoothDevice partner;
    PipedOutputStream toApp;
    /**
     * The app's writes land in this pipe's 64 KiB buffer (1 << 16). Once the buffer is full, the
     * writer blocks until sent() reads it.
     */
    PipedInputStream fromApp = new PipedInputStream(1 << 16);
    /**
     * Keeps a trailing partial line between sent() calls until its newline arrives.
     */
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
        // Under Robolectric this is the shadow adapter, so the shadowOf calls below set its state.
        adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.setName("My Phone");
        shadowOf(adapter).setEnabled(false);
        partner = adapter.getRemoteDevice("00:11:22:33:44:55");
        // connectToPartner expects the lobby row for this device to show only "Alex".
        shadowOf(partner).setName("Alex:{10}:Pixel");
        // Every RFCOMM socket of the shadow device is one shared socket: the link to the partner.
        BluetoothSocket socket = partner.createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Whatever the app writes to the socket goes into fromApp, where sent() reads it.
        shadowOf(socket).setOutputStream(new PipedOutputStream(fromApp));
        // Bytes written to this feeder are what the app reads from the socket; send writes here.
        toApp = shadowOf(socket).getInputStreamFeeder();
    }

    @After
    public void hangUp() throws IOException {
        // Closing the feeder gives the app's reader end of stream, so it stops waiting for more
        // partner lines.
        toApp.close();
    }

    void addToTrade(CardOutlined slot, String id) throws Exception {
        // Tapping a slot on the user's side opens the duplicates list to pick a card.
        AppDriver.tap(slot.outlineView);
        assertTrue(AppDriver.current(activity) instanceof DuplicatesFragment);
        RecyclerView list = AppDriver.current(activity).getView().findViewById(R.id.recycler_view);
        int position = -1;
        // Finds the list position of the id. An id that is not among the duplicates leaves -1, and
        // the click below then ends the test with an exception.
        for (int i = 0; i < AppPreferences.duplicatePlayers.size(); i++) {
            if (AppPreferences.duplicatePlayers.get(i).get("id").equals(id)) position = i;
        }
        // RecyclerView only has holders for bound rows, so the row is scrolled into view and laid
        // out before its holder is looked up.
        list.scrollToPosition(position);
        AppDriver.idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card).performClick();
        AppDriver.idle(0);
        // Opened from a trade slot, the card dialog's button reads ADD TO TRADE; tapping it
        // returns to the table with the card in the slot.
        assertEquals("ADD TO TRADE", QuickSellDialog.quickSellButtonText.getText().toString());
        AppDriver.tap(QuickSellDialog.quickSellButton);
        assertTrue(AppDriver.current(activity) instanceof TradingSecondFragment);
    }

    /** A profile saved before: TRADING opens the lobby. */
    static void seedProfile() {
        // commit() writes at once, so an app started after this call sees the profile.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_user_agreement_accepted", true)
                .putInt("trading_club_id", 5)
                .putString("trading_name", "Sam")
                .commit();
    }

    void openLobby() {
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_trading));
        // Only works after a start has set activity.
        assertTrue(AppDriver.current(activity) instanceof BluetoothTradeFragment);
    }

    /** Discovery finds the partner's phone, shown by its trading name; a tap connects. */
    void connectToPartner() throws Exception {
        // Stands in for discovery: the partner is the only device found, so it is row 0 of the
        // lobby list.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, partner));
        AppDriver.idle(0);
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Alex", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        // Connecting takes the background link, so the test waits for the trade table rather than
        // checking at once.
        until(() -> AppDriver.current(activity) instanceof TradingSecondFragment);
    }

    /**
     * A first run stores the card database; the second run reads the owned cards and duplicates
     * seeded in between: 600001 twice, 600025 and 600030 once each, and 5,000 coins.
     */
    void startReturningUser() {
        // Runs the app once and tears it down fully before the owned cards, duplicates and coins
        // are written.
        AppDriver.start().pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("my_players_ids", "[\"600001\",\"600025\",\"600030\"]")
                .putString("duplicates_count", "{\"600001\":2,\"600025\":1,\"600030\":1}")
                .putInt("coins", 5000)
                .commit();
        // This second start reads the seeded values; controller and activity now refer to it, not
        // the first run.
        controller = AppDriver.start();
        activity = controller.get();
    }

    int leaguePosition(int leagueId) {
        // Returns the first index holding the league id, and fails the test when there is none.
        for (int i = 0; i < AppPreferences.leagueIds.length; i++) {
            if (AppPreferences.leagueIds[i] == leagueId) return i;
        }
        throw new AssertionError("no league " + leagueId);
    }

    void clickItem(int position) {
        RecyclerView list = AppDriver.current(activity).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        AppDriver.idle(0);
        // Same scroll-then-holder steps as addToTrade, but clicks the whole row of the current
        // fragment's list.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle(0);
    }

    static int price(String id) {
        HashMap<String, Object> player = AppPreferences.playersById.get(id);
        // Prices a card from its map's rating and color, as the app's duplicate value does, so
        // sums of these match AppPreferences.duplicateValue.
        return CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString());
    }

    static HashMap<String, Object> message(String header, Object... keysAndValues) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("header", header);
        // Takes the arguments as key-value pairs. For example, message("coins", "coins", "500")
        // gives {"header":"coins","coins":"500"}. A lone trailing key throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return message;
    }

    /** A card as the partner's ADD TO TRADE sends it: the player's map with a header. */
    static HashMap<String, Object> card(String header, String id) {
        // Works on a copy, so adding the header leaves the shared entry in playersById untouched.
        HashMap<String, Object> card = new HashMap<>(AppPreferences.playersById.get(id));
        card.put("header", header);
        return card;
    }

    /** A line from the partner, as its phone would write it. */
    void send(HashMap<String, Object> message) throws IOException {
        // The newline ends the message, so each call makes one line for the app.
        toApp.write((new Gson().toJson(message) + "\n").getBytes("UTF-8"));
        toApp.flush();
    }

    /** The lines the app has written to the partner since the last call. */
    List<String> sent() throws IOException {
        // Takes only the bytes already in the pipe, so the call never blocks on an idle app.
        byte[] bytes = new byte[fromApp.available()];
        fromApp.read(bytes);
        received.append(new String(bytes, "UTF-8"));
        List<String> lines = new ArrayList<>();
        int end;
        // Splits off complete lines. For example, "a\nb\nc" gives [a, b] and keeps "c" for the
        // next call.
        while ((end = received.indexOf("\n")) >= 0) {
            lines.add(received.substring(0, end));
            received.delete(0, end + 1);
        }
        return lines;
    }

    /** Runs the main looper until the app has reacted to the link's background threads. */
    static void until(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of 20 ms, or 10 s of looper time, before the final check fails the
        // test.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            AppDriver.idle(20);
        }
        assertTrue(condition.call());
    }
}
