/*
 * Process-wide Bluetooth discovery state: a discovering flag and a device map keyed by MAC
 * address, both written by DiscoveryReceiver broadcasts.
 */
package hardware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.LinkedHashMap;

public abstract class BluetoothHolder {
    public static DiscoveryReceiver receiver;
    public static boolean discovering;
    public static final LinkedHashMap devices = new LinkedHashMap<>();

    /**
     * Returns null when the system service is missing or is not a BluetoothManager.
     */
    public static BluetoothAdapter getAdapter(Context context) {
        Object object = context.getSystemService("bluetooth");
        BluetoothManager manager = object instanceof BluetoothManager ? (BluetoothManager) object : null;
        return manager == null ? null : manager.getAdapter();
    }
}
