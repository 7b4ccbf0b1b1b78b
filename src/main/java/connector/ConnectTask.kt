package connector

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import app.nav.CleanupTask
import hardware.BluetoothHolder
import hardware.BluetoothPrinter

/**
 * Kind 23: a blocking SPP connect to the printer at [mac], run on its own thread. It answers [once]
 * with null when the link is open, or with an error text.
 */
class ConnectTask(
    private val context: Context,
    private val once: (String?) -> Unit,
    private val mac: String,
    val kind: Int,
) : Runnable {

    /**
     * Every path below ends in exactly one call to once.
     */
    override fun run() {
        // A new connection replaces the old one, closed the way disconnect closes it but without an
        // answer of its own.
        CleanupTask({ _: String? -> }, 7).run()
        // Set false before any check, so a failed attempt never leaves the old link reported as
        // up.
        BluetoothPrinter.connected = false
        val adapter = BluetoothHolder.getAdapter(context)
        if (adapter == null || !adapter.isEnabled) {
            once("البلوتوث مقفول أو مش موجود — شغّله وجرّب تانى")
            return
        }
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            once("عنوان الطابعة مش صحيح")
            return
        }
        // Declared outside the try so the catch can close a socket that was created but never
        // connected.
        var sock: BluetoothSocket? = null
        try {
            // Discovery slows a connect down or makes it fail, so it is stopped first.
            adapter.cancelDiscovery()
            val dev = adapter.getRemoteDevice(mac)
            sock = dev.createRfcommSocketToServiceRecord(BluetoothPrinter.SPP_UUID)
            sock.connect()
            BluetoothPrinter.socket = sock
            BluetoothPrinter.outputStream = sock.outputStream
            BluetoothPrinter.inputStream = sock.inputStream
            // A status answer awaited on the old link is never coming on this one.
            BluetoothPrinter.ackPending = false
            // Set only after the socket and both streams are stored.
            BluetoothPrinter.connected = true
            once(null)
        } catch (e: Exception) {
            // IOException (out of range, refused) or SecurityException (no BLUETOOTH_CONNECT).
            try {
                sock?.close()
            } catch (_: Exception) {
            }
            // A failed connect leaves no reference to the closed socket or its streams.
            BluetoothPrinter.socket = null
            BluetoothPrinter.outputStream = null
            BluetoothPrinter.inputStream = null
            BluetoothPrinter.connected = false
            once("تعذّر الاتصال بالطابعة: " + (e.message ?: mac))
        }
    }
}
