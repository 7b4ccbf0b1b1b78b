/*
 * Handles Bluetooth discovery broadcasts: a finished-discovery action clears
 * BluetoothHolder.discovering, and each found device is recorded in BluetoothHolder.devices as a
 * four-entry map of mac, name, bonded and deviceClass. Null intents, null actions, other actions,
 * and found events without a device or address are ignored.
 */
package hardware;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class DiscoveryReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
        } else {
            switch (action) {
                case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                    BluetoothHolder.discovering = false;
                    return;
                case "android.bluetooth.device.action.FOUND":
                    // The device arrives as a Parcelable extra; without it the event is dropped.
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                    if (bluetoothDevice == null) {
                    } else {
                        String address = bluetoothDevice.getAddress();
                        if (address == null) {
                        } else {
                            // The name falls back to "" when the device reports none or reading it
                            // is refused with SecurityException.
                            String name = "";
                            try {
                                String deviceName = bluetoothDevice.getName();
                                if (deviceName != null) {
                                    name = deviceName;
                                }
                            } catch (SecurityException e) {
                            }
                            // A missing class or any failure while reading it records 0.
                            int deviceClass;
                            try {
                                BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
                                deviceClass = bluetoothClass != null ? bluetoothClass.getDeviceClass() : 0;
                            } catch (Throwable e) {
                                deviceClass = 0;
                            }
                            // Bonded stays false if the bond state cannot be read.
                            boolean bonded = false;
                            try {
                                bonded = bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED;
                            } catch (Throwable e) {
                            }
                            Map devices = BluetoothHolder.devices;
                            Pair[] pairs = new Pair[4];
                            pairs[0] = new Pair<>("mac", address);
                            pairs[1] = new Pair<>("name", name);
                            pairs[2] = new Pair<>("bonded", bonded);
                            pairs[3] = new Pair<>("deviceClass", deviceClass);
                            // Keyed by address, so a device found again overwrites its entry while
                            // keeping its original insertion position in the LinkedHashMap.
                            devices.put(address, MapsKt.mapOf(pairs));
                            return;
                        }
                    }
                    break;
                default:
            }
        }
    }
}
