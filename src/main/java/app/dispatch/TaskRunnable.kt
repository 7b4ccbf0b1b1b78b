package app.dispatch

import picker.ContactPickerSession

import model.ContactData

import contacts.query.ContactQueries

import android.bluetooth.BluetoothSocket
import android.net.Uri
import android.os.Handler
import android.util.Log

import androidx.camera.core.ImageCapture

import com.facebook.internal.security.OidcSecurityUtil
import com.google.android.gms.auth.UserRecoverableAuthException

import hardware.BluetoothPrinter

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.googlesignin.GoogleSignInPlugin
import io.flutter.plugins.googlesignin.Messages

import java.io.OutputStream
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kotlin.jvm.internal.Ref

/**
 * Shared [Runnable] for several deferred tasks. [run] dispatches on [kind];
 * [first]–[fifth] hold the arguments of the selected task.
 */
class TaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
) : Runnable {

    /**
     * Arguments are stored out of order: detail goes to third and result to fourth; run()
     * casts them back by that same slot mapping.
     */
    constructor(
        delegate: GoogleSignInPlugin.Delegate?,
        flag: Boolean?,
        result: Messages.Result?,
        exception: UserRecoverableAuthException?,
        detail: String?,
    ) : this(delegate, flag, detail, result, exception, KIND_AUTH_DELEGATE_FINISH)

    /**
     * Stores contactId in third and result in fourth, the slots pickerDeliver reads them from
     * in run().
     */
    constructor(
        fields: Set<*>?,
        session: ContactPickerSession?,
        result: MethodChannel.Result?,
        contactId: String?,
        contactUri: Uri?,
    ) : this(fields, session, contactId, result, contactUri, KIND_PICKER_DELIVER)

    /**
     * Any kind outside 0–3 falls through to the Bluetooth probe, so the probe needs no constant of
     * its own.
     */
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (kind) {
            KIND_OIDC_KEY_FETCH -> OidcSecurityUtil.a(
                first as URL?, second as Ref.ObjectRef<String?>?,
                third as String?, fourth as ReentrantLock?,
                fifth as Condition?,
            )
            KIND_FILE_SAVE_START -> ImageCapture.c(
                first as ImageCapture?, second as ImageCapture.OutputFileOptions?,
                third as ImageCapture.OutputFileOptions?, fourth as Executor?,
                fifth as ImageCapture.OnImageSavedCallback?,
            )
            // Session, result, contactId and uri are cast as non-null here, so this kind needs all
            // four set, or run() throws.
            KIND_PICKER_DELIVER -> pickerDeliver(
                first as Set<String>?,
                second as ContactPickerSession,
                fourth as MethodChannel.Result,
                third as String,
                fifth as Uri,
            )
            // The slot order differs from the Bluetooth branch: fourth is the result and third
            // the detail string.
            KIND_AUTH_DELEGATE_FINISH -> GoogleSignInPlugin.Delegate.m(
                first as GoogleSignInPlugin.Delegate?,
                second as Boolean?,
                fourth as Messages.Result?,
                fifth as UserRecoverableAuthException?,
                third as String?,
            )
            else -> bluetoothProbeWrite(
                first as OutputStream?,
                second as BluetoothSocket?,
                third as AtomicBoolean?,
                fourth as Handler?,
                fifth as MethodChannel.Result?,
            )
        }
    }

    // ----- KIND_PICKER_DELIVER ----

    private fun pickerDeliver(
        fields: Set<String>?,
        session: ContactPickerSession?,
        result: MethodChannel.Result?,
        contactId: String,
        contactUri: Uri,
    ) {
        // With requested properties, the full contact is read, which needs
        // READ_CONTACTS.
        if (fields!!.isNotEmpty()) {
            // A result of 0 is taken as granted; any other value sends the error reply instead of
            // querying.
            if (session!!.context.checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
                // Touches the shared executor before the query runs.
                ContactQueries.executor
                val contact = ContactQueries.getContact(
                    session.context.contentResolver, contactId, fields, null, null, false,
                )
                // When the query returns null, the reply still carries the contact id, with no
                // other fields.
                session.respond(
                    result!!,
                    (contact ?: ContactData(contactId)).toResult(),
                )
            } else {
                session.fail(
                    result!!,
                    "showPicker(properties: …) requires READ_CONTACTS on Android. Grant the permission or call showPicker() without properties.",
                )
            }
            // Returning here keeps the display-name path below from replying a second time on the
            // same result.
            return
        }
        // Without properties only the display name is read; a failed read
        // still returns the chosen contact.
        val displayName: String? = try {
            session!!.context.contentResolver.query(
                contactUri,
                arrayOf("display_name"),
                null,
                null,
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (_: Throwable) {
            // Any failure, including a missing provider row or a null cursor, gives a null name
            // rather than an error reply.
            null
        }
        session!!.respond(
            result!!,
            ContactData(contactId, displayName).toResult(),
        )
    }

    // ----- default kind: Bluetooth connection probe ----

    private fun bluetoothProbeWrite(
        stream: OutputStream?,
        socket: BluetoothSocket?,
        done: AtomicBoolean?,
        handler: Handler?,
        result: MethodChannel.Result?,
    ) {
        try {
            // Writing the probe bytes and flushing is the liveness test; an IOException means the
            // link is gone.
            stream!!.write(BluetoothPrinter.spaceBytes)
            stream.flush()
            // Only reached when both write and flush succeed, so postBooleanOnce sees true just for
            // a live connection.
            BluetoothPrinter.postBooleanOnce(done!!, handler!!, result!!, true)
        } catch (e: Exception) {
            Log.w("DEMOAPPBT", "probe: DEAD \u2014 " + e.message)
            // Each close has its own try so a failing stream close still lets the socket close
            // run.
            try {
                stream!!.close()
            } catch (_: Exception) {
            }
            try {
                socket!!.close()
            } catch (_: Exception) {
            }
            // The connection is gone; drop the cached stream and socket.
            BluetoothPrinter.outputStream = null
            BluetoothPrinter.socket = null
            // The cached fields are cleared before reporting false, so the caller never sees the
            // stale socket after a failed probe.
            BluetoothPrinter.postBooleanOnce(done!!, handler!!, result!!, false)
        }
    }

    companion object {
        private const val KIND_OIDC_KEY_FETCH = 0
        private const val KIND_FILE_SAVE_START = 1
        private const val KIND_PICKER_DELIVER = 2
        private const val KIND_AUTH_DELEGATE_FINISH = 3
    }
}
