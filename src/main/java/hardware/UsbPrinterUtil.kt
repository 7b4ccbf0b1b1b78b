/*
 * Finds and prepares USB printers. It resolves a stored device reference to an attached device,
 * picks an interface that has a bulk OUT endpoint, builds a display name and requests user
 * permission. findDevice falls back on findPrinterInterface when the stored path no longer
 * matches, and findPrinterInterface relies on findBulkOutEndpoint, so only devices with somewhere
 * to write are chosen. requestPermission answers at once if access is already held; otherwise
 * UsbPermissionReceiver delivers the outcome.
 */
package hardware

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import java.util.concurrent.atomic.AtomicBoolean

object UsbPrinterUtil {
    /**
     * Classes never chosen as printers. A device whose own class is listed here is rejected as a
     * whole.
     */
    private val unsupportedClasses = setOf(
        UsbConstants.USB_CLASS_HID, UsbConstants.USB_CLASS_AUDIO, UsbConstants.USB_CLASS_HUB,
        UsbConstants.USB_CLASS_VIDEO, UsbConstants.USB_CLASS_STILL_IMAGE,
        UsbConstants.USB_CLASS_WIRELESS_CONTROLLER, UsbConstants.USB_CLASS_CSCID,
        UsbConstants.USB_CLASS_CONTENT_SEC, UsbConstants.USB_CLASS_MASS_STORAGE,
    )

    fun requestPermission(context: Context, manager: UsbManager, device: UsbDevice, callback: (Boolean) -> Unit) {
        // When permission is already granted, the callback runs synchronously on the caller's
        // thread and nothing is registered.
        if (manager.hasPermission(device)) {
            callback(true)
            return
        }
        // Shared with the receiver so the callback fires at most once.
        val done = AtomicBoolean(false)
        val filter = IntentFilter("com.qayem.qayem_pos.USB_PERMISSION")
        val receiver = UsbPermissionReceiver(manager, device, done, callback)
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        // From Android 12 the intent is mutable so the system can add the device and grant extras
        // to it.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val permissionIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent("com.qayem.qayem_pos.USB_PERMISSION").setPackage(context.packageName),
            flags
        )
        manager.requestPermission(device, permissionIntent)
    }

    /**
     * Returns the first bulk OUT endpoint in index order, or null if the interface has none.
     */
    fun findBulkOutEndpoint(usbInterface: UsbInterface): UsbEndpoint? {
        for (e in 0 until usbInterface.endpointCount) {
            val ep = usbInterface.getEndpoint(e)
            if (ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.direction == UsbConstants.USB_DIR_OUT) {
                return ep
            }
        }
        return null
    }

    // Accepts either a plain device path or "usb:<vid>:<pid>@<path>".
    fun findDevice(manager: UsbManager, raw: String): UsbDevice? {
        val trimmed = raw.trim()
        val ref = if (!trimmed.startsWith("usb:")) {
            UsbDeviceRef(-1, -1, trimmed)
        } else {
            // Example: "usb:1234:5678@/dev/bus/usb/001/002" gives vid 1234, pid 5678 and that
            // path. "usb:1234:5678" gives an empty path, and a plain "/dev/bus/usb/001/002" gives
            // ids of -1.
            val body = trimmed.substring(4)
            val at = body.indexOf('@')
            val idsPart = if (at >= 0) body.substring(0, at) else body
            val parts = idsPart.split(':')
            val path = if (at >= 0) body.substring(at + 1) else ""
            // Missing or non-numeric ids become -1.
            UsbDeviceRef(parts.getOrNull(0)?.toIntOrNull() ?: -1, parts.getOrNull(1)?.toIntOrNull() ?: -1, path)
        }
        // With no valid vendor id, only an exact path lookup is done, and an unknown path gives
        // null.
        if (ref.vendorId < 0) return manager.deviceList[ref.path]
        val devices = manager.deviceList.values
        // An exact match on path and both ids is tried first.
        return devices.firstOrNull {
            it.deviceName == ref.path && it.vendorId == ref.vendorId && it.productId == ref.productId
        } ?: devices.firstOrNull {
            it.vendorId == ref.vendorId && it.productId == ref.productId && findPrinterInterface(it) != null
        }
    }

    fun describeDevice(device: UsbDevice): String {
        // Any exception while reading a name counts as that name being absent.
        val product = try { device.productName } catch (e: Exception) { null }
        val manufacturer = try { device.manufacturerName } catch (e: Exception) { null }
        val parts = arrayListOf(manufacturer, product)
            .filterNot { it.isNullOrBlank() }
            .joinToString(" ")
        // Example: a null manufacturer and product "X" give "X". Both blank give the Arabic
        // fallback with the vendor and product ids.
        return if (parts.isBlank()) "طابعة USB (${device.vendorId}:${device.productId})" else parts
    }

    fun findPrinterInterface(device: UsbDevice): UsbInterface? {
        val deviceClass = device.deviceClass
        // The device's own class is checked before any of its interfaces.
        if (unsupportedClasses.contains(deviceClass)) return null

        var fallback: UsbInterface? = null
        for (idx in 0 until device.interfaceCount) {
            val iface = device.getInterface(idx)
            // Interfaces without a bulk OUT endpoint are never returned.
            if (findBulkOutEndpoint(iface) == null) continue
            // A printer-class interface wins at once, even if an earlier fallback was found.
            if (iface.interfaceClass == UsbConstants.USB_CLASS_PRINTER) return iface
            // Otherwise the first writable interface whose class is not excluded is kept as the
            // fallback. If none qualifies, the result is null.
            if (fallback == null && !unsupportedClasses.contains(iface.interfaceClass)) fallback = iface
        }
        return fallback
    }
}
