/*
 * Runs one deferred action chosen by the integer selector, using four untyped arguments captured
 * when the task was built. Each branch first casts the arguments to the types it expects, in a
 * fixed order, so a task built with the wrong order or type throws ClassCastException when it
 * runs. Most branches hand the cast values to a static helper. Kinds 9, 10, 13, 14 and 15 do their
 * work inline: opening a URI, launching the ringtone picker, reporting a channel error, probing a
 * Bluetooth printer, and copying shared content into the cache. Any selector not matched,
 * including a negative one, unbinds a printer service.
 */
package androidx.camera.camera2.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.text.format.DateUtils
import android.util.Log

import androidx.camera.camera2.adapter.CaptureResultAdapter
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor

import ringtone.RingtonePickerHandler

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.qayem.qayem_pos.IncomingFileActivity

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import android.content.ServiceConnection
import kotlin.jvm.internal.Ref

import launcher.EjsHardwareRouter

import net.nfet.flutter.printing.PrintingJob

import org.json.JSONObject

import hardware.BluetoothPrinter
import hardware.PrinterServiceUnbinder

import results.MainThreadResult

import tasks.MainThreadTask

/**
 * Runnable that performs one of several deferred actions, chosen by [kind],
 * on up to four captured arguments.
 */
class DispatchTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * A null argument cast with a non-nullable `as` throws NullPointerException; only kind 11's
     * fourth, kind 13's third and fourth, and the last branch's service reference accept null.
     */
    override fun run() {
        when (kind) {
            // Kind 0 passes a TotalCaptureResult and kind 2 a CaptureFailure, each with the same
            // callback, session and request types.
            0 -> CameraCallbackMap.l(
                first as CameraCaptureCallback,
                second as CameraCaptureSession,
                third as CaptureRequest,
                fourth as TotalCaptureResult,
            )
            // Kinds 1 and 3 replace the session and request with a CameraCallbackMap and
            // RequestMetadata, pairing a result adapter here with a failure in kind 3.
            1 -> CameraCallbackMap.d(
                first as CameraCaptureCallback,
                second as CameraCallbackMap,
                third as RequestMetadata,
                fourth as CaptureResultAdapter,
            )
            2 -> CameraCallbackMap.e(
                first as CameraCaptureCallback,
                second as CameraCaptureSession,
                third as CaptureRequest,
                fourth as CaptureFailure,
            )
            3 -> CameraCallbackMap.f(
                first as CameraCaptureCallback,
                second as CameraCallbackMap,
                third as RequestMetadata,
                fourth as CameraCaptureFailure,
            )
            4 -> ImageCapture.f(
                first as ImageCapture,
                second as ImageCapture.OutputFileOptions,
                third as Executor,
                fourth as ImageCapture.OnImageSavedCallback,
            )
            // Kinds 5 and 6 use the same argument layout and differ only in the processor class.
            5 -> DefaultSurfaceProcessor.d(
                first as DefaultSurfaceProcessor,
                second as DynamicRange,
                third as Map<*, *>,
                fourth as Completer<*>,
            )
            6 -> DualSurfaceProcessor.h(
                first as DualSurfaceProcessor,
                second as DynamicRange,
                third as Map<*, *>,
                fourth as Completer<*>,
            )
            // Kinds 7 and 8 differ only in which billing wrapper class receives the call.
            7 -> InAppPurchaseBillingClientWrapperV2V4.c(
                first as InAppPurchaseBillingClientWrapperV2V4,
                second as Runnable,
                third as InAppPurchaseUtils.IAPProductType,
                fourth as List<*>,
            )
            8 -> InAppPurchaseBillingClientWrapperV5V7.b(
                first as InAppPurchaseBillingClientWrapperV5V7,
                second as Runnable,
                third as InAppPurchaseUtils.IAPProductType,
                fourth as List<*>,
            )
            9 -> {
                val activity = first as Activity
                val uri = second as Uri
                val router = third as EjsHardwareRouter
                val result = fourth as MethodChannel.Result
                // The channel is answered with null only after startActivity returns without
                // throwing.
                activity.startActivity(Intent("android.intent.action.VIEW", uri))
                router.reply(result, null)
            }
            10 -> {
                val activity = first as Activity
                val picker = second as RingtonePickerHandler
                val type = third as String
                val call = fourth as MethodCall
                val intent = Intent("android.intent.action.RINGTONE_PICKER")
                // Ringtone type flags: ringtone 1, notification 2, alarm 4, all 7
                val ringtoneType = when (type.lowercase(Locale.ROOT)) {
                    "ringtone" -> RingtoneManager.TYPE_RINGTONE
                    "notification" -> RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> RingtoneManager.TYPE_ALARM
                    else -> RingtoneManager.TYPE_ALL
                }
                // The value comes from the case-insensitive match above. For example, "ALARM" and
                // "alarm" both select TYPE_ALARM, while an unrecognised name such as "music"
                // selects TYPE_ALL.
                intent.putExtra("android.intent.extra.ringtone.TYPE", ringtoneType)
                // When the call has no "existingUri" argument, a null URI is put as the
                // existing-URI extra.
                val existing = call.argument<String>("existingUri")
                val existingUri: Uri? = if (existing != null) Uri.parse(existing) else null
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", existingUri)
                // The picker lists both the default entry and a silent entry.
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true)
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true)
                // The handler's request code is what lets the activity match the picker's answer
                // when the result comes back.
                activity.startActivityForResult(intent, picker.requestCode)
            }
            // Only this branch takes a nullable fourth argument, so the Double may be absent.
            11 -> PrintingJob.d(
                first as PrintingJob,
                second as ByteArray,
                third as ArrayList<*>,
                fourth as Double?,
            )
            12 -> ViewOnClickListener.a(
                first as JSONObject,
                second as String,
                third as ViewOnClickListener,
                fourth as String,
            )
            13 -> {
                // The fourth argument goes uncast as the error details, so it may be any value,
                // including null.
                val target = first as MainThreadResult
                val code = second as String
                val message = third as String?
                target.result.error(code, message, fourth)
            }
            14 -> {
                // The printer probe answers the channel with the string "1" when the printer
                // responds and "0" otherwise.
                val stream = first as OutputStream
                val replied = second as AtomicBoolean
                val handler = third as Handler
                val result = fourth as MethodChannel.Result
                // Discard any stale bytes before probing the printer
                try {
                    // Stale input is drained one byte at a time while available() reports more
                    // bytes. Failures are swallowed, so a drain error never stops the probe.
                    val input = BluetoothPrinter.inputStream
                    if (input != null) {
                        while (input.available() > 0) {
                            input.read()
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    // Flushing pushes the status request out before the wait starts.
                    stream.write(BluetoothPrinter.statusRequest)
                    stream.flush()
                    // The wait lasts up to 700 ms. Its Boolean picks both the log text and the "1"
                    // or "0" answer.
                    val acked = BluetoothPrinter.waitForAvailable(700L)
                    Log.i(
                        "POSBT",
                        "probeAck: " + if (acked) "\u0628\u062a\u0631\u062f" else "\u0645\u0627\u0628\u062a\u0631\u062f\u0634",
                    )
                    // postStringOnce gets the shared flag, so the channel result is answered at most
                    // once even if another path also replies.
                    BluetoothPrinter.postStringOnce(replied, handler, result, if (acked) "1" else "0")
                } catch (e: Exception) {
                    // Any failure while writing, flushing or waiting answers "0", the same as a
                    // missing acknowledgement.
                    Log.w("POSBT", "probeAck: \u062e\u0637\u0623 \u2014 " + e.message)
                    BluetoothPrinter.postStringOnce(replied, handler, result, "0")
                }
            }
            15 -> {
                // The copy and the clean-up run on whatever thread runs this task. Only the
                // outcome is handed to the handler.
                val context = first as Context
                val uri = second as Uri
                val handler = third as Handler
                val activity = fourth as IncomingFileActivity
                // Copy the shared content into the cache, removing files older than a day
                val path: String? = try {
                    // The result of mkdirs is not checked. If the directory cannot be made, a
                    // later step throws and the path becomes null.
                    val dir = File(context.cacheDir, "incoming")
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // For example, if now is 100,000,000 ms, then cutoff = 100,000,000 −
                    // 86,400,000 = 13,600,000, and any file last modified before that is deleted.
                    val cutoff = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS
                    // listFiles returns null when the directory cannot be listed, in which case
                    // the sweep is skipped.
                    val files = dir.listFiles()
                    if (files != null) {
                        for (old in files) {
                            // Each deletion has its own try, so one failing file does not stop the
                            // rest of the sweep.
                            try {
                                if (old.lastModified() < cutoff) {
                                    old.delete()
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Both names share one timestamp. Data is written to the .part name and
                    // renamed only when done, so a .qyb file appears only after a complete copy.
                    val stamp = System.currentTimeMillis()
                    val partFile = File(dir, "incoming_$stamp.part")
                    val finalFile = File(dir, "incoming_$stamp.qyb")
                    // openInputStream may return null; that yields a null path without creating
                    // any file.
                    val input = context.contentResolver.openInputStream(uri)
                    if (input == null) {
                        null
                    } else {
                        // The use blocks close both streams even when reading or writing throws.
                        // The total is the byte count copied through the 64 KiB buffer.
                        val total = input.use { source ->
                            FileOutputStream(partFile).use { sink ->
                                val buffer = ByteArray(65536)
                                var copied = 0L
                                while (true) {
                                    val read = source.read(buffer)
                                    // read returns -1 at end of stream, which ends the copy.
                                    if (read < 0) {
                                        break
                                    }
                                    sink.write(buffer, 0, read)
                                    copied += read.toLong()
                                }
                                copied
                            }
                        }
                        // Empty content (total 0) or a failed rename deletes the partial file and
                        // gives null.
                        if (total > 0L && partFile.renameTo(finalFile)) {
                            finalFile.absolutePath
                        } else {
                            partFile.delete()
                            null
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the steps above also gives null, so the posted task
                    // receives either an absolute path or null.
                    null
                }
                // The task is posted with kind 24 whatever the outcome, so the main-thread side
                // always runs once.
                handler.post(MainThreadTask(path, context, activity, 24))
            }
            else -> PrinterServiceUnbinder.unbindAndFinish(
                first as AtomicBoolean,
                second as Ref.ObjectRef<ServiceConnection?>,
                third as Context,
                fourth as MethodChannel.Result,
                "\u0627\u0644\u0637\u0627\u0628\u0639\u0629 \u0645\u0627 \u0631\u062f\u0651\u062a\u0634 \u062e\u0644\u0627\u0644 \u0662\u0660 \u062b\u0627\u0646\u064a\u0629",
            )
        }
    }
}
