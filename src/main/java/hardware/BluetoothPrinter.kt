/*
 * Holds the state of one Bluetooth printer link in volatile fields that different threads share,
 * along with helpers to read its replies and to answer a Flutter call once. waitForAvailable reads
 * from inputStream and consumes the one-byte reply that ackPending waits for. The two post helpers
 * share an AtomicBoolean with their callers, so whichever call flips it first posts the result and
 * later calls do nothing. createOnceCallback packages that pattern as a function that replies on
 * the main looper.
 */
package hardware

import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object BluetoothPrinter {
    @JvmField @Volatile var socket: BluetoothSocket? = null
    @JvmField @Volatile var outputStream: OutputStream? = null
    @JvmField @Volatile var inputStream: InputStream? = null
    @JvmField @Volatile var connected = false
    // True after a write sent paperStatusRequest whose one-byte answer has not been read yet; the
    // next write waits for it.
    @JvmField @Volatile var ackPending = false
    val SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * Polls every 5 ms until the deadline and consumes exactly one byte when one arrives. For
     * example, a 200 ms timeout gives about 40 polls. A null stream or a read error gives false at
     * once. The sleep blocks the calling thread for the whole wait.
     */
    @JvmStatic fun waitForAvailable(timeoutMs: Long): Boolean {
        val stream = inputStream ?: return false
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            try {
                if (stream.available() > 0) {
                    stream.read()
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            Thread.sleep(5)
        }
        return false
    }

    /**
     * The first call to flip done posts the reply on the handler's thread, and later calls with
     * the same flag are ignored.
     */
    fun postBooleanOnce(done: AtomicBoolean, handler: Handler, result: MethodChannel.Result, value: Boolean) {
        if (done.compareAndSet(false, true)) {
            handler.post { result.success(value) }
        }
    }

    fun postStringOnce(done: AtomicBoolean, handler: Handler, result: MethodChannel.Result, error: String?) {
        if (done.compareAndSet(false, true)) {
            handler.post { result.success(error) }
        }
    }

    @JvmField val spaceBytes = " ".toByteArray(Charsets.UTF_8)
    @JvmField val statusRequest = byteArrayOf(0x10, 0x04, 0x01)
    @JvmField val paperStatusRequest = byteArrayOf(0x1D, 0x72, 0x01)

    /**
     * Each callback gets its own flag and a main-looper handler, so the Flutter result is answered
     * at most once and on the main thread.
     */
    fun createOnceCallback(result: MethodChannel.Result): ((String?) -> Unit) {
        val done = AtomicBoolean(false)
        val handler = Handler(Looper.getMainLooper())
        return { error: String? -> postStringOnce(done, handler, result, error) }
    }
}
