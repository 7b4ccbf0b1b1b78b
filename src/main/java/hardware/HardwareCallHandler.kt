/*
 * Routes Flutter method-channel calls to Android hardware and system features, with one handler
 * instance per channel picked by the integer kind passed at construction. onMethodCall switches
 * first on kind and then on the method name, so the same name, such as printRaw, means different
 * work on the built-in printer channel and on the USB channel. Bluetooth scan state lives in
 * BluetoothHolder and the serial printer link in BluetoothPrinter, both shared across calls, so
 * start/results/stop and write/isConnected/disconnect depend on what earlier calls left there.
 * Slow work (service binding, socket I/O, USB printing) goes to threads, service connections or
 * delayed handlers that are handed the Result to answer later, while intent work is delegated to
 * handleIntent.
 */
package hardware

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.core.content.FileProvider

import androidx.camera.camera2.impl.DispatchTask
import app.dispatch.TaskRunnable
import app.nav.CleanupTask
import connector.ConnectTask
import grant.ResultPermissionCallback

import com.qayem.qayem_pos.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

// Kinds: 0=Printer 1=Bluetooth 2=Security 3=BluetoothPrinter 4=UsbPrinter 5=Intent 6=Device
class HardwareCallHandler(
  private val activity: MainActivity,
  private val kind: Int,
) : MethodChannel.MethodCallHandler {

  /**
   * Each branch answers result itself or hands it to another object and returns without answering,
   * so the Dart side gets one reply per call. Any kind outside 0–5, including 6, falls through to
   * the device branch.
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (kind) {
      0 -> {
        when (call.method) {
          // Is the built-in printer service resolvable, and what device is this?
          "probe" -> {
            val ctx = activity.applicationContext
            val info = HashMap<String, Any?>()
            try {
              // The service is looked up by explicit action plus package; resolveService returns
              // null when nothing installed exports a matching service.
              val intent = Intent("woyou.aidlservice.jiuiv5.IWoyouService")
                  .setPackage("woyou.aidlservice.jiuiv5")
              // API 33 added the ResolveInfoFlags overload; older releases only have the int-flags
              // form, which is deprecated on newer ones.
              val ri = if (Build.VERSION.SDK_INT >= 33)
                ctx.packageManager.resolveService(intent, PackageManager.ResolveInfoFlags.of(0))
              else @Suppress("DEPRECATION") ctx.packageManager.resolveService(intent, 0)
              // pkg is only a marker, non-null exactly when the service resolved, so available and
              // service in the map always agree.
              val pkg = if (ri != null) "jiuiv5" else null
              info["available"] = (pkg != null)
              info["service"] = pkg
              info["manufacturer"] = Build.MANUFACTURER ?: ""
              info["model"] = Build.MODEL ?: ""
            } catch (t: Throwable) {
              // A failing lookup is still answered through success, as an unavailable map carrying
              // the exception message, rather than as a channel error.
              info["available"] = false
              info["service"] = null
              info["error"] = t.message
            }
            result.success(info)
          }
          "printRaw" -> {
            val bytes = call.argument<ByteArray>("bytes")
            // Failures on this channel come back as a message string through success, not through
            // error.
            if (bytes == null) { result.success("مافيش بيانات للطباعة"); return }
            val ctx = activity.applicationContext
            val intent = Intent("woyou.aidlservice.jiuiv5.IWoyouService")
                .setPackage("woyou.aidlservice.jiuiv5")
            val ri = if (Build.VERSION.SDK_INT >= 33)
              ctx.packageManager.resolveService(intent, PackageManager.ResolveInfoFlags.of(0))
            else @Suppress("DEPRECATION") ctx.packageManager.resolveService(intent, 0)
            val pkg = if (ri != null) "jiuiv5" else null
            // The same resolve check runs before binding, so a device without the service gets a
            // message instead of a bind attempt.
            if (pkg == null) { result.success("الجهاز ده مافيهوش طابعة سنمى مدمجة"); return }

            // The same done flag and holder are passed to the callback, the connection, the
            // unbinder and the timeout task, so all of them share one flag and one
            // ServiceConnection reference.
            val done = AtomicBoolean(false)
            val holder = Ref.ObjectRef<ServiceConnection?>()
            val postOnce = PrintCallback(done, holder, ctx, result)
            // The connection is built after postOnce because it receives it, and holder is filled
            // before bindService, so the unbinder can reach the connection even when binding
            // fails.
            holder.element = PrinterServiceConnection(bytes, postOnce, done, holder, ctx, result)
            try {
              // bindService returning false means no binding was made; that path and a thrown
              // exception both end in unbindAndFinish with a message and an early return, so no
              // timer is posted.
              if (!ctx.bindService(
                  Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"),
                  holder.element!!, Context.BIND_AUTO_CREATE,
                )) {
                PrinterServiceUnbinder.unbindAndFinish(done, holder, ctx, result, "تعذّر تشغيل خدمة الطابعة"); return
              }
            } catch (t: Throwable) {
              PrinterServiceUnbinder.unbindAndFinish(done, holder, ctx, result, "تعذّر تشغيل خدمة الطابعة: ${t.message ?: ""}"); return
            }
            // Posted on the main looper only after a successful bind; after 20 seconds the task
            // gets the same done and holder as the connection.
            Handler(Looper.getMainLooper()).postDelayed(
              DispatchTask(done, holder, ctx, result, 16),
              20_000L,
            )
          }
          else -> result.notImplemented()
        }
      }
      // Discovery state is kept in BluetoothHolder across calls: start registers a receiver and
      // clears the device map, results reads the map and flag, stop tears down.
      1 -> { // Bluetooth
        when (call.method) {
          "canScan" -> {
            val ctx = activity.applicationContext
            val adapter = BluetoothHolder.getAdapter(ctx)
            // Checks run top to bottom and the first one that fails gives the reason. From API 31
            // scanning needs BLUETOOTH_SCAN; before that, fine location is checked instead.
            // Example: an enabled adapter on API 30 without location permission gives ok=false,
            // reason need_location; with everything in place reason is empty and ok is true.
            val reason = when {
              adapter == null -> "no_adapter"
              !adapter.isEnabled -> "off"
              Build.VERSION.SDK_INT >= 31 && ctx.checkSelfPermission(
                Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED -> "need_scan_perm"
              Build.VERSION.SDK_INT < 31 && ctx.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED -> "need_location"
              else -> ""
            }
            result.success(mapOf("ok" to (reason == ""), "reason" to reason))
          }
          "start" -> {
            val ctx = activity.applicationContext
            val adapter = BluetoothHolder.getAdapter(ctx)
            // A missing or disabled adapter answers false before any receiver is touched.
            if (adapter == null || !adapter.isEnabled) {
              @Suppress("DEPRECATION") result.success(false); return
            }
            // Stop and unregister anything left from a previous session before starting.
            try { BluetoothHolder.getAdapter(ctx)?.cancelDiscovery() } catch (_: Throwable) {}
            BluetoothHolder.receiver?.let { try { ctx.unregisterReceiver(it) } catch (_: Throwable) {} }
            BluetoothHolder.receiver = null
            BluetoothHolder.discovering = false

            // Results from a previous scan are dropped before the new receiver is registered.
            BluetoothHolder.devices.clear()
            val filter = IntentFilter().apply {
              addAction(BluetoothDevice.ACTION_FOUND)
              addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }
            val recv = DiscoveryReceiver()
            // The receiver is stored before registering so that stop, or the next start, can
            // unregister it.
            BluetoothHolder.receiver = recv
            // API 33+ needs an explicit export flag (the discovery broadcasts come from the
            // system); older versions use the plain registerReceiver overload.
            if (Build.VERSION.SDK_INT >= 33) ctx.registerReceiver(recv, filter, Context.RECEIVER_EXPORTED)
            else @Suppress("DEPRECATION") ctx.registerReceiver(recv, filter)
            // cancelDiscovery ends any scan already running before startDiscovery; a
            // SecurityException leaves started false, and that same value is both stored as
            // discovering and returned.
            var started = false
            try {
              adapter.cancelDiscovery()
              started = adapter.startDiscovery()
            } catch (_: SecurityException) {}
            BluetoothHolder.discovering = started
            result.success(started)
          }
          "results" -> result.success(mapOf(
            "scanning" to BluetoothHolder.discovering,
            "devices" to BluetoothHolder.devices.values.toList(),
          ))
          "stop" -> {
            // Same teardown as at the top of start; every step swallows its own errors and the
            // receiver is skipped when null, so calling stop twice still answers true.
            val ctx = activity.applicationContext
            try { BluetoothHolder.getAdapter(ctx)?.cancelDiscovery() } catch (_: Throwable) {}
            BluetoothHolder.receiver?.let { try { ctx.unregisterReceiver(it) } catch (_: Throwable) {} }
            BluetoothHolder.receiver = null
            BluetoothHolder.discovering = false
            result.success(true)
          }
          "pair" -> {
            // A missing or empty mac answers false without touching the adapter.
            val mac = call.argument<String>("mac") ?: ""
            if (mac.isEmpty()) { @Suppress("DEPRECATION") result.success(false); return }
            // createBond starts pairing; an already bonded device reports true right away.
            val ctx = activity.applicationContext
            val adapter = BluetoothHolder.getAdapter(ctx)
            if (adapter == null) { @Suppress("DEPRECATION") result.success(false); return }
            try {
              // Discovery is cancelled before pairing; getRemoteDevice throws on a malformed
              // address, which the catch below turns into false.
              adapter.cancelDiscovery()
              val dev = adapter.getRemoteDevice(mac)
              if (dev.bondState == BluetoothDevice.BOND_BONDED) { @Suppress("DEPRECATION") result.success(true); return }
              // createBond reports whether pairing was started, not whether it completed.
              @Suppress("DEPRECATION") result.success(dev.createBond())
            } catch (_: Throwable) {
              @Suppress("DEPRECATION") result.success(false)
            }
          }
          else -> result.notImplemented()
        }
      }
      // Gathers device facts into one map; each lookup has its own try, so one failure leaves that
      // key null or false while the other keys are still filled.
      2 -> { // Security checks
        when (call.method) {
          "checks" -> {
            // The outer catch turns any exception not caught by an inner try into a SEC_FAIL
            // channel error.
            try {
              val ctx = activity
              val out = HashMap<String, Any?>()
              // installer source
              var installer: String? = null
              try {
                // API 30 added getInstallSourceInfo; getInstallerPackageName is the older call.
                // installer stays null when the lookup throws or when no installer is recorded.
                installer = if (Build.VERSION.SDK_INT >= 30)
                  ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName
                else @Suppress("DEPRECATION") ctx.packageManager.getInstallerPackageName(ctx.packageName)
              } catch (_: Exception) {}
              out["installer"] = installer
              // Debuggable is read by masking FLAG_DEBUGGABLE out of the application flags.
              out["debuggable"] = (ctx.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
              out["autoTime"] = try {
                // The default 0 applies when the setting is absent, so a missing setting reads as
                // false, as does a thrown exception.
                Settings.Global.getInt(ctx.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
              } catch (_: Exception) { false }
              out["autoTimezone"] = try {
                Settings.Global.getInt(ctx.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
              } catch (_: Exception) { false }
              out["adb"] = try {
                Settings.Global.getInt(ctx.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
              } catch (_: Exception) { false }
              val fp = Build.FINGERPRINT
              // True as soon as any one build-property check matches; a fingerprint starting with
              // generic is enough by itself.
              out["emulator"] = (fp.startsWith("generic") || fp.startsWith("unknown")
                  || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                  || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                  || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                  || "google_sdk" == Build.PRODUCT)
              var aid: String? = null
              // Left null if the secure setting cannot be read.
              try { aid = android.provider.Settings.Secure.getString(ctx.contentResolver, android.provider.Settings.Secure.ANDROID_ID) } catch (_: Exception) {}
              out["androidId"] = aid
              // Elapsed time since boot (monotonic; unaffected by wall-clock edits).
              out["bootElapsed"] = android.os.SystemClock.elapsedRealtime()
              result.success(out)
            } catch (e: Exception) { result.error("SEC_FAIL", e.message, null) }
          }
          else -> result.notImplemented()
        }
      }
      // The link lives in BluetoothPrinter's shared outputStream, inputStream and socket, so
      // isConnected, probeAck and write act on whatever state those fields hold when called.
      3 -> { // Bluetooth serial printer
        when (call.method) {
          "ping" -> {
            result.success(true) // is this printer channel registered? (no hardware access, instant)
          }
          "connect" -> {
            val appCtx = activity.applicationContext
            val mac = call.argument<String>("mac") ?: ""
            // createOnceCallback wraps result; the connect thread answers through it and the UI
            // thread returns immediately.
            val once = BluetoothPrinter.createOnceCallback(result)
            Thread(ConnectTask(appCtx, once, mac, 23), "qayem-bt-connect").start()
          }
          "isConnected" -> {
            // Probes the link off the UI thread.
            val once = AtomicBoolean(false)
            val main = Handler(Looper.getMainLooper())
            // Stream and socket are read once into locals, so the probe thread works on this pair
            // even if the shared fields change meanwhile.
            val os = BluetoothPrinter.outputStream
            val sock = BluetoothPrinter.socket
            if (os == null || sock == null) {
              // With no stream or no socket, false is answered straight away and no thread is
              // started.
              BluetoothPrinter.postBooleanOnce(once, main, result, false)
            } else {
              Thread(TaskRunnable(os, sock, once, main, result, 4), "qayem-bt-probe").start()
            }
          }
          "probeAck" -> {
            // Runs the acknowledgement check off the UI thread; "0" when there is no open link.
            val once = AtomicBoolean(false)
            val main = Handler(Looper.getMainLooper())
            val os = BluetoothPrinter.outputStream
            // Both streams must be present, though only the output stream is handed to the task.
            if (os == null || BluetoothPrinter.inputStream == null) {
              BluetoothPrinter.postStringOnce(once, main, result, "0")
            } else {
              Thread(DispatchTask(os, once, main, result, 14), "qayem-bt-ack").start()
            }
          }
          "write" -> {
            val bytes = call.argument<ByteArray>("bytes")
            val bytesPerMs = call.argument<Int>("bytesPerMs") ?: 18
            val requestAck = call.argument<Boolean>("ack") ?: false
            if (bytes == null) { result.success("مافيش بيانات للطباعة"); return }
            val once = BluetoothPrinter.createOnceCallback(result)
            // Capture the stream and socket up front.
            val os = BluetoothPrinter.outputStream
            val sock = BluetoothPrinter.socket
            // A missing stream or socket, or a socket that is no longer connected, is answered at
            // once with a message through the once callback.
            if (os == null || sock == null || !sock.isConnected) {
              once.invoke("الاتصال بالطابعة اتقطع — جرّب تانى")
              return
            }
            // bytesPerMs outside 1..1000 falls back to 18: 0 or 2000 becomes 18, while 50 stays
            // 50. The unclamped argument is still tested against 0 separately, and that result is
            // passed to the writer as its own flag.
            val safeSpeed = if (bytesPerMs in 1..1000) bytesPerMs else 18
            Thread(
              BluetoothChunkWriter(bytes, safeSpeed, once, os, requestAck, bytesPerMs != 0, sock),
              "qayem-bt-write",
            ).start()
          }
          "disconnect" -> {
            // Closes the connection off the UI thread.
            val once = BluetoothPrinter.createOnceCallback(result)
            // No link check here; the close thread starts even when nothing is connected.
            Thread(CleanupTask(once, 7), "qayem-bt-close").start()
          }
          else -> result.notImplemented()
        }
      }
      // Devices are identified by the device name reported by list; requestPermission and printRaw
      // look the device up again by that name.
      4 -> { // USB printer
        when (call.method) {
          "list" -> {
            val ctx = activity.applicationContext
            try {
              // The safe cast leaves um null instead of throwing; every failure in list answers an
              // empty list rather than an error.
              val um = ctx.getSystemService(Context.USB_SERVICE) as? UsbManager
              if (um == null) { result.success(java.util.ArrayList<Any?>()); return }
              val out = ArrayList<Any?>()
              for (dev in um.getDeviceList().values) {
                // Only report devices that expose a printer interface.
                if (UsbPrinterUtil.findPrinterInterface(dev) == null) continue
                val m = HashMap<String, Any?>()
                m["name"] = dev.getDeviceName()
                m["label"] = UsbPrinterUtil.describeDevice(dev)
                m["vendorId"] = dev.getVendorId()
                m["productId"] = dev.getProductId()
                // granted reflects the permission state at the moment of listing.
                m["granted"] = um.hasPermission(dev)
                out.add(m)
              }
              result.success(out)
            } catch (_: Exception) { result.success(java.util.ArrayList<Any?>()) }
          }
          "requestPermission" -> {
            val ctx = activity.applicationContext
            val name = call.argument<String>("device") ?: ""
            try {
              val um = ctx.getSystemService(Context.USB_SERVICE) as? UsbManager
              val dev = if (um != null) UsbPrinterUtil.findDevice(um, name) else null
              // An unknown name or missing manager answers false without prompting.
              if (um == null || dev == null) { result.success(false); return }
              // ResultPermissionCallback is handed result, so this path makes no success call of
              // its own.
              UsbPrinterUtil.requestPermission(ctx, um, dev, ResultPermissionCallback(result, 2))
            } catch (_: Exception) { result.success(false) }
          }
          "printRaw" -> {
            val bytes = call.argument<ByteArray>("bytes")
            val name = call.argument<String>("device") ?: ""
            if (bytes == null) { result.success("مافيش بيانات للطباعة"); return }
            val ctx = activity.applicationContext
            // once and main go to whichever path runs the print, the permission handler or the
            // print thread.
            val once = AtomicBoolean(false)
            val main = Handler(Looper.getMainLooper())
            try {
              val um = ctx.getSystemService(Context.USB_SERVICE) as? UsbManager
              val dev = if (um != null) UsbPrinterUtil.findDevice(um, name) else null
              // No permission yet → ask the user once, then retry the print from the receiver.
              if (um != null && dev != null && !um.hasPermission(dev)) {
                UsbPrinterUtil.requestPermission(ctx, um, dev, PrintStartHandler(ctx, name, bytes, once, main, result))
                return
              }
            } catch (_: Exception) {}
            // Reached when permission is already held, when the manager or device is missing, or
            // when the lookup threw; in each case UsbPrintTask gets the raw name and the reply is
            // left to it.
            Thread(
              UsbPrintTask(ctx, name, bytes, once, main, result, 1),
              "qayem-usb-print",
            ).start()
          }
          else -> result.notImplemented()
        }
      }
      5 -> { // Android intents (share a saved file / open a messaging app with a message)
        handleIntent(call, result)
      }
      else -> { // Device
        when (call.method) {
          "beep" -> {
            try {
              // Defaults are 200 ms and TONE_PROP_BEEP when the arguments are missing.
              val duration = call.argument<Int>("duration") ?: 200
              val type = call.argument<Int>("type") ?: ToneGenerator.TONE_PROP_BEEP
              // The ToneGenerator is cached on the activity and created lazily, so repeated beeps
              // reuse one instance.
              if (activity.toneGenerator == null) {
                activity.toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
              }
              activity.toneGenerator?.startTone(type, duration)
              result.success(true)
            } catch (_: Exception) {
              // Retry once with a fresh instance.
              try {
                // The retry drops the requested type and duration and plays the default 200 ms
                // beep on a fresh notification-stream generator.
                activity.toneGenerator?.release()
                activity.toneGenerator = ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME)
                activity.toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 200)
                result.success(true)
              } catch (_: Exception) {
                // Last resort: the music stream.
                try {
                  // STREAM_MUSIC is tried only after both notification attempts fail; if this also
                  // throws, the error is returned as BEEP_FAIL.
                  activity.toneGenerator?.release()
                  activity.toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
                  activity.toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 200)
                  result.success(true)
                } catch (e: Exception) { result.error("BEEP_FAIL", e.message, null) }
              }
            }
          }
          else -> result.notImplemented()
        }
      }
    }
  }

  // Hand a saved file / a message off to another installed app via an Android intent:
  //  - shareFile  : ACTION_SEND with the file through our FileProvider (EXTRA_STREAM + read grant).
  //                 If a package is given, target it, falling back to the system chooser if it
  //                 can't be started. Without a package, open the system chooser directly.
  //  - openSms    : ACTION_SENDTO smsto:/sms: with the "sms_body" extra
  //  - openInPackage : ACTION_VIEW a URL, optionally on a given package.
  //  - isPackageInstalled : whether a given app is on the device.
  private fun handleIntent(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "shareFile" -> {
        try {
          val pathArg = call.argument<String>("path") ?: ""
          val mime    = call.argument<String>("mime") ?: "*/*"
          // Optional message to send alongside the attachment.
          val text    = call.argument<String>("text") ?: ""
          // Optional target package. Omitted/empty => open the system chooser.
          val pkg     = call.argument<String>("package")
          // The authority is the package name plus a fixed suffix and must match a provider
          // declared for the app; getUriForFile throws when it does not or when the path is
          // outside the provider's configured paths, which ends as SHARE_FAIL.
          val uri = FileProvider.getUriForFile(
            activity, activity.packageName + ".qayemfileprovider", File(pathArg))
          val send = Intent(Intent.ACTION_SEND).apply {
            type = mime
            putExtra(Intent.EXTRA_STREAM, uri)
            if (text.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, text)
            // The read grant is what lets the receiving app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          if (pkg.isNullOrEmpty()) {
            // Plain system share sheet over every installed target.
            val chooser = Intent.createChooser(send, "مشاركة").apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            activity.startActivity(chooser)
          } else {
            // Target the chosen app; if it can't be started, fall back to the chooser.
            send.setPackage(pkg)
            // Optional target chat, passed as the "jid" extra.
            call.argument<String>("jid")?.let { jid ->
              if (jid.isNotEmpty()) send.putExtra("jid", jid)
            }
            try {
              // Only ActivityNotFoundException triggers the fallback; any other exception reaches
              // the outer catch as SHARE_FAIL.
              activity.startActivity(send)
            } catch (_: ActivityNotFoundException) {
              // Clearing the package lets the chooser list every target; the text and jid extras
              // stay on the intent.
              send.setPackage(null)
              val chooser = Intent.createChooser(send, "مشاركة").apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
              activity.startActivity(chooser)
            }
          }
          // true means an activity was started, not that anything was actually sent.
          result.success(true)
        } catch (e: Exception) { result.error("SHARE_FAIL", e.message, null) }
      }
      "openSms" -> {
        try {
          val body  = call.argument<String>("text") ?: ""
          val phone = call.argument<String>("phone") ?: ""
          // With a phone number the URI is smsto: followed by it, for example smsto:123; without
          // one it is bare sms:, leaving the recipient to the user.
          val uri = Uri.parse(if (phone.isNotEmpty()) "smsto:" + phone else "sms:")
          val i = Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra("sms_body", body)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          activity.startActivity(i)
          result.success(true)
        } catch (e: Exception) { result.error("SMS_FAIL", e.message, null) }
      }
      "openInPackage" -> {
        // Open a link, on a specific package when one is given; failures are reported as OPEN_FAIL.
        try {
          val url = call.argument<String>("url") ?: ""
          val pkg = call.argument<String>("package")
          // If no app, or not the given package, can handle the URI, startActivity throws
          // ActivityNotFoundException, reported as OPEN_FAIL.
          val i = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (!pkg.isNullOrEmpty()) setPackage(pkg)
          }
          activity.startActivity(i)
          result.success(true)
        } catch (e: Exception) { result.error("OPEN_FAIL", e.message, null) }
      }
      "isPackageInstalled" -> {
        val pkg = call.argument<String>("package") ?: ""
        val installed = try {
          // getPackageInfo throws NameNotFoundException for a package it cannot see, which the
          // catch maps to false; an empty name answers false without a lookup.
          if (pkg.isEmpty()) false else { activity.packageManager.getPackageInfo(pkg, 0); true }
        } catch (_: Exception) { false }
        result.success(installed)
      }
      else -> result.notImplemented()
    }
  }
}
