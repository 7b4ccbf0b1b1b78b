/*
 * Handles the broadcast that answers a USB permission request for one device and reports the
 * decision through a callback.
 */
package hardware

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.util.concurrent.atomic.AtomicBoolean

class UsbPermissionReceiver(
    private val manager: UsbManager,
    private val device: UsbDevice,
    private val done: AtomicBoolean,
    private val callback: (Boolean) -> Unit
) : BroadcastReceiver() {
    /**
     * The receiver unregisters on the first matching broadcast for its device, and the flag keeps
     * the callback to a single call.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.qayem.qayem_pos.USB_PERMISSION") return
        val other = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
        // A broadcast that names no device is taken as this device's answer. One for another
        // device is ignored, and the receiver stays registered.
        if (other != null && other != device) return
        try {
            // Unregistering can throw if the receiver is already removed, and that is ignored.
            context.unregisterReceiver(this)
        } catch (_: Exception) {
        }
        // Checking the manager first reports a grant even when the broadcast lacks the extra.
        val granted = manager.hasPermission(device) ||
            intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
        if (done.compareAndSet(false, true)) {
            callback(granted)
        }
    }
}
