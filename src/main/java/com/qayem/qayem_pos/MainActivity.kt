/*
 * Sets up the Flutter activity and its native bridges. configureFlutterEngine opens one
 * MethodChannel for each name in CHANNELS, handled by a HardwareCallHandler whose kind is that
 * name's index. It also wires the incoming-file channel into IncomingFileHandler's shared fields
 * (channel, ready, pendingPath). Those fields are also touched by onCreate, onNewIntent and
 * cleanUpFlutterEngine, so a file can arrive before Dart listens and be collected later.
 */
package com.qayem.qayem_pos

import android.content.Intent
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import hardware.HardwareCallHandler
import hardware.ImeAnimationCallback
import hardware.IncomingFileHandler
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterFragmentActivity() {
    /**
     * Released and cleared in onDestroy; nothing in this class creates it.
     */
    var toneGenerator: ToneGenerator? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // Kinds: 0=Printer 1=Bluetooth 2=Security 3=BluetoothPrinter 4=UsbPrinter 5=Intent 6=Device
        CHANNELS.forEachIndexed { kind, name ->
            MethodChannel(messenger, name).setMethodCallHandler(HardwareCallHandler(this, kind))
        }
        val incoming = MethodChannel(messenger, INCOMING_CHANNEL)
        IncomingFileHandler.channel = incoming
        // A new engine starts out not ready, so a ready flag left over from an earlier engine does
        // not carry over.
        IncomingFileHandler.ready = false
        // Dart says it listens: a file that arrived before then is handed over once.
        incoming.setMethodCallHandler { call, result ->
            if (call.method == "ready") {
                IncomingFileHandler.ready = true
                val path = IncomingFileHandler.pendingPath
                // pendingPath is cleared before answering, so a second "ready" call gets null and
                // the file is handed over only once.
                IncomingFileHandler.pendingPath = null
                result.success(path)
            } else {
                result.notImplemented()
            }
        }
        GeneratedPluginRegistrant.registerWith(flutterEngine)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.setWindowInsetsAnimationCallback(ImeAnimationCallback(window.decorView))
        }
        IncomingFileHandler.handleIncomingIntent(this, intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // getIntent() then returns this newest intent rather than the one that launched the
        // activity.
        setIntent(intent)
        IncomingFileHandler.handleIncomingIntent(this, intent)
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // The reference to the channel of the engine being torn down is dropped before super runs.
        IncomingFileHandler.channel = null
        IncomingFileHandler.ready = false
        super.cleanUpFlutterEngine(flutterEngine)
    }

    override fun onDestroy() {
        toneGenerator?.release()
        toneGenerator = null
        super.onDestroy()
    }

    companion object {
        /**
         * Order matters: each name's index is the kind given to HardwareCallHandler, so inserting
         * a name shifts every later kind.
         */
        val CHANNELS = listOf(
            "qayem/printer", "qayem/bluetooth", "qayem/security", "qayem/bt_printer",
            "qayem/usb_printer", "qayem/intent", "qayem/device",
        )
        const val INCOMING_CHANNEL = "qayem/incoming"
    }
}
