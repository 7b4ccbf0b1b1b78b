package hardware

import android.content.Context
import android.hardware.usb.UsbManager
import android.os.Handler
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's USB print runnable. Kind 1 sends [bytes] to the printer [device] over its bulk-out
 * endpoint, off the main thread, and answers once through RawPrintFinisher: null when everything
 * was sent, else an error text. [once] is shared with PrintStartHandler, so a refusal and a print
 * never both answer.
 */
class UsbPrintTask(
    private val context: Context,
    private val device: String,
    private val bytes: ByteArray,
    private val once: AtomicBoolean,
    private val main: Handler,
    private val result: MethodChannel.Result,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Built first, so every path, including an exception, answers through it.
        val finish = RawPrintFinisher(once, main, result)
        try {
            val um = context.getSystemService(Context.USB_SERVICE) as? UsbManager
            if (um == null) { finish("الجهاز ده مابيدعمش USB"); return }
            val dev = UsbPrinterUtil.findDevice(um, device)
            if (dev == null) { finish("الطابعة مش متوصلة بـ USB"); return }
            if (!um.hasPermission(dev)) { finish("مااتسمحش بالوصول للطابعة — اسمح لما أندرويد يسألك"); return }
            val iface = UsbPrinterUtil.findPrinterInterface(dev)
            val ep = if (iface != null) UsbPrinterUtil.findBulkOutEndpoint(iface) else null
            if (iface == null || ep == null) { finish("الجهاز ده مش طابعة"); return }
            // Null when the device is gone or cannot be opened.
            val conn = um.openDevice(dev)
            if (conn == null) { finish("تعذّر فتح الطابعة"); return }
            var error: String? = null
            try {
                // force=true detaches a kernel driver that holds the interface.
                if (!conn.claimInterface(iface, true)) {
                    error = "الطابعة مشغولة"
                } else {
                    // The bytes go out in chunks of at most 16 KiB; a count below 1 is a failed
                    // transfer and stops the job.
                    var off = 0
                    while (off < bytes.size) {
                        // For example, 40000 bytes go out as 16384, 16384, then 7232.
                        val len = minOf(CHUNK, bytes.size - off)
                        val sent = conn.bulkTransfer(ep, bytes, off, len, TIMEOUT_MS)
                        if (sent <= 0) { error = "فشل إرسال البيانات للطابعة"; break }
                        // Advances by the count actually sent, so after a short transfer the rest
                        // is sent next.
                        off += sent
                    }
                    // Released only after a successful claim.
                    conn.releaseInterface(iface)
                }
            } finally {
                // Runs even when a transfer throws; the catch below then answers.
                conn.close()
            }
            finish(error)
        } catch (e: Exception) {
            finish("خطأ أثناء الطباعة: " + (e.message ?: e.javaClass.simpleName))
        }
    }

    companion object {
        private const val CHUNK = 16 * 1024
        /**
         * Timeout in milliseconds for each chunk.
         */
        private const val TIMEOUT_MS = 5000
    }
}
