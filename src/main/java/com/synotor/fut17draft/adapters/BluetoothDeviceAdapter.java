/*
 * Lists discovered Bluetooth devices as rows that show a club badge, a display name and a device
 * label. bindDevice splits each device's name with DeviceNameParts and stores the device on its
 * holder. Tapping a row keeps that row's label view in the static selectedDeviceText and sets it
 * to "Connecting...". The tap then asks the trade fragment's connection service to connect to the
 * holder's device. A click requires the fragment in fragment_container to be a
 * BluetoothTradeFragment, or the cast throws ClassCastException.
 */
package com.synotor.fut17draft.adapters;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.trading.BluetoothTradeFragment;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<BluetoothDeviceAdapter.DeviceViewHolder> {
    MainActivity activity;
    /**
     * The constructor keeps the caller's list itself, so the count and binding read it live and
     * any change to it needs a matching notify call on this adapter.
     */
    private ArrayList<BluetoothDevice> devices;
    private ImageLoader imageLoader;
    /**
     * Holds the label view of the row tapped last. Being static, it is shared by every instance of
     * this adapter and is overwritten by each tap.
     */
    public static AutoResizeTextView selectedDeviceText;

    public BluetoothDeviceAdapter(ArrayList<BluetoothDevice> devices, MainActivity activity) {
        this.devices = devices;
        this.activity = activity;
        this.imageLoader = new ImageLoader(activity);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public BluetoothDeviceAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BluetoothDeviceAdapter.DeviceViewHolder holder, int position) {
        bindDevice(holder, position);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageView badge;
        AutoResizeTextView nameText,deviceText;
        String address;
        /**
         * Set on every bind, so a recycled holder's click connects to the device it currently
         * shows, not one it showed earlier.
         */
        BluetoothDevice device;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.badge = (ImageView) itemView.findViewById(R.id.badge);
            this.nameText = (AutoResizeTextView) itemView.findViewById(R.id.name);
            this.deviceText = (AutoResizeTextView) itemView.findViewById(R.id.device);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDeviceText = deviceText;
                    deviceText.setText("Connecting...");
                    deviceText.setTextColor(activity.getResources().getColor(R.color.trading_connected));
                    ((BluetoothTradeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).connectionService.connect(device);
                }
            });
        }
    }
    public DeviceViewHolder createDeviceViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_found_device, parent, false);

        final DeviceViewHolder vh = new DeviceViewHolder(v);

        return vh;
    }

    public void bindDevice(DeviceViewHolder holder, int position) {
        // For a name "Squad:{5}:Phone" the parts are name "Squad", clubId "5" and deviceLabel
        // "Phone", and the badge key becomes "club_5".
        DeviceNameParts device = new DeviceNameParts(devices.get(position).getName());
        holder.device = devices.get(position);
        holder.badge.setImageBitmap(imageLoader.loadBitmap("", "club_"+device.clubId, "Large_Clubs"));
        holder.nameText.setText(device.name);
        holder.deviceText.setText(device.deviceLabel);
        // Resets the colour because a recycled holder may still carry the connecting colour set by
        // an earlier click.
        holder.deviceText.setTextColor(activity.getResources().getColor(R.color.trading_device_name));
        holder.address = devices.get(position).getAddress();
    }

    // Splits a device name of the form "name:{clubId}:deviceLabel"
    private class DeviceNameParts {
        private String name,clubId,deviceLabel;
        private DeviceNameParts(String name) {
            // Uses the first ":{" and the first "}:" in the name. If either is missing, or "}:"
            // comes before ":{", substring throws, and a null name throws NullPointerException.
            int clubIdStart = name.indexOf(":{");
            int clubIdEnd = name.indexOf("}:");
            this.name = name.substring(0,clubIdStart);
            this.clubId = name.substring(clubIdStart+2,clubIdEnd);
            this.deviceLabel = name.substring(clubIdEnd+2);
        }
    }
}
