/*
 * Each time the lobby resumes, it clears the list and registers one receiver for found devices,
 * adapter state and the end of discovery. It then turns Bluetooth on and calls startSearching,
 * which renames the adapter, starts listening and starts discovery; onPause unregisters the
 * receiver and stops discovery. A found phone is listed only if its name passes a check, and
 * discovery restarts itself while no connection attempt runs. TradeConnection reports back on the
 * main thread through onConnected, onConnectionFailed, onDisconnected and onMessage, which switch
 * between the lobby and the trade table and pass it the partner's messages. The static adapter
 * fields are filled on the first visit in the process, and TradeConnection reads them too.
 */
package com.synotor.fut17draft.trading;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jaredrummler.android.device.DeviceName;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.BluetoothDeviceAdapter;
import com.synotor.fut17draft.squad.AppPreferences;

import java.util.ArrayList;

/**
 * Trading lobby. It turns Bluetooth on, advertises the trading profile as the adapter name, lists
 * nearby phones that advertise one and holds the connection used by the trade table.
 */
public class BluetoothTradeFragment extends Fragment {

    /**
     * Looked up on the first visit; it stays null on a phone without Bluetooth, and then onResume
     * and onPause do nothing.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Recorded once, before startSearching first renames the adapter.
     */
    public static String originalDeviceName;
    /**
     * Whether Bluetooth was already on before the lobby turned it on.
     */
    public static boolean adapterWasEnabled;
    /**
     * Example: trading name Tiger and club id 12 give Tiger:{12}: followed by the device label,
     * and missing preferences give null:{-1}: followed by it. It is built only on the first visit,
     * together with the two fields above.
     */
    public static String tradingAdapterName;

    MainActivity mainActivity;
    View rootView;
    TextView profileName;
    RecyclerView recyclerView;
    BluetoothDeviceAdapter deviceAdapter;
    /**
     * Backing list of the device adapter; it is emptied on every resume, so each visit starts a
     * fresh search.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<>();
    /**
     * Created once with the view and kept for the fragment's life; the trade table sends through
     * it via sendMessage.
     */
    public TradeConnection connectionService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused whenever the fragment's view is created again.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_trading_first, container, false);
            profileName = (TextView) rootView.findViewById(R.id.profile_name);
            rootView.findViewById(R.id.edit_profile_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
                }
            });
            deviceAdapter = new BluetoothDeviceAdapter(devices, mainActivity);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(mainActivity));
            recyclerView.setAdapter(deviceAdapter);
            connectionService = new TradeConnection(this);
        }
        mainActivity.updateActionBar("TRADING_FIRST_FRAGMENT");
        // Read on every creation, so a name changed on the edit screen shows on return.
        profileName.setText(AppPreferences.prefs.getString("trading_name", ""));

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // No Bluetooth hardware: the view is returned and the adapter stays null.
            if (bluetoothAdapter == null) {
                mainActivity.showToast("Bluetooth is not available on this device", Toast.LENGTH_SHORT);
                return rootView;
            }
            originalDeviceName = bluetoothAdapter.getName();
            adapterWasEnabled = bluetoothAdapter.isEnabled();
            tradingAdapterName = AppPreferences.prefs.getString("trading_name", "null")
                    + ":{" + AppPreferences.prefs.getInt("trading_club_id", -1)
                    + "}" + ":" + DeviceName.getDeviceName();
        }
        // Asked once each time the lobby is opened; the system dialog pauses the activity.
        if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            // Asks for 300 seconds of discoverability, so discovery on other phones can find this
            // one.
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivity(discoverableIntent);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached view is detached here and can be added to
        // the next container.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bluetoothAdapter == null) return;
        // Cleared on entering the lobby; onConnected sets it again just before switching to the
        // trade table, so onPause can tell a trade start from any other exit.
        TradingSecondFragment.fragmentActive = false;
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        // Registered here and unregistered in onPause, so the receiver runs only while the lobby
        // is in the foreground.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mainActivity.registerReceiver(receiver, filter);
        // On a device the adapter turns on later and STATE_ON starts the search.
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
        // Does nothing while the adapter is still off; the STATE_ON broadcast calls it again.
        startSearching();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bluetoothAdapter == null) return;
        mainActivity.unregisterReceiver(receiver);
        // Stops the discovery loop that the receiver keeps restarting.
        bluetoothAdapter.cancelDiscovery();
        // A new trade keeps its connection; any other exit stops listening.
        if (!TradingSecondFragment.fragmentActive) {
            connectionService.stop();
        }
    }

    /**
     * Runs once Bluetooth is on: the trading name, listening for a partner and discovery.
     */
    private void startSearching() {
        if (!bluetoothAdapter.isEnabled()) return;
        // Without this name, addDevice on the other phone would reject this phone.
        bluetoothAdapter.setName(tradingAdapterName);
        // start() keeps an accept thread that is already running, so repeated calls open no second
        // listener.
        connectionService.start();
        bluetoothAdapter.startDiscovery();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 is the default when the extra is absent and never equals STATE_ON.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    startSearching();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Searching goes on while the lobby is shown, except during a connection attempt.
                if (connectionService.connectThread == null) {
                    // connectThread is non-null only while connect() is trying to reach a partner.
                    bluetoothAdapter.startDiscovery();
                }
            }
        }
    };

    /**
     * Keeps only phones whose name has the trading form name:{clubId}:deviceLabel, once each.
     */
    private void addDevice(BluetoothDevice device) {
        String name = device.getName();
        // A phone whose name has not been read reports null and is skipped.
        if (name == null) return;
        int clubIdStart = name.indexOf(":{");
        // Example: Tiger:{12}:x has :{ at 5 and }: at 9, which is at least 7, so it is kept;
        // Tiger:x has no :{ and is dropped. An empty id, as in Tiger:{}:x, still passes.
        if (clubIdStart < 0 || name.indexOf("}:") < clubIdStart + 2) return;
        // ACTION_FOUND can report the same phone again, within one discovery and in each restarted
        // one, so entries are matched by address.
        for (BluetoothDevice listed : devices) {
            if (listed.getAddress().equals(device.getAddress())) return;
        }
        devices.add(device);
        deviceAdapter.notifyDataSetChanged();
    }

    void onConnected() {
        // Stops the search now that a partner is linked.
        bluetoothAdapter.cancelDiscovery();
        // Set before showFragment, so the lobby's onPause keeps the connection open.
        TradingSecondFragment.fragmentActive = true;
        // Clears slots, coins and OK flags left from an earlier trade; a table that has not been
        // created yet is skipped.
        TradingSecondFragment.resetTrade();
        mainActivity.showFragment("TRADING_SECOND_FRAGMENT");
        // The trade table's views must exist before the first message is handled.
        mainActivity.getSupportFragmentManager().executePendingTransactions();
    }

    void onConnectionFailed() {
        mainActivity.showToast("Could not connect, try again", Toast.LENGTH_SHORT);
        deviceAdapter.notifyDataSetChanged();
        // Only while the lobby is in front. connect() cancelled discovery, and the finish
        // broadcast did not restart it while connectThread was set, so searching starts again
        // here.
        if (isResumed()) {
            startSearching();
        }
    }

    /**
     * The partner left or the link broke: the trade ends and the lobby is shown again.
     */
    void onDisconnected() {
        // A finished or abandoned trade has already cleared the flag, so cards are not returned
        // twice and the lobby is not shown again.
        if (!TradingSecondFragment.fragmentActive) return;
        TradingSecondFragment.returnCards();
        TradingSecondFragment.fragmentActive = false;
        if (TradingSecondFragment.completeTradeDialog != null) {
            TradingSecondFragment.completeTradeDialog.dismiss();
        }
        // A fragment transaction would throw while the activity is stopped.
        if (!mainActivity.getSupportFragmentManager().isStateSaved()) {
            mainActivity.showToast("The other player left the trade", Toast.LENGTH_SHORT);
            mainActivity.showFragment("TRADING_FIRST_FRAGMENT");
        }
    }

    void onMessage(String json) {
        // Goes to the activity's trade table; onConnected created its views before the first
        // message is handled.
        mainActivity.tradingSecondFragment.onMessage(json);
    }

    public void sendMessage(String json) {
        // Dropped quietly when no link exists.
        connectionService.write(json);
    }
}
