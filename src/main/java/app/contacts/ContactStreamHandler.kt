/*
 * Forwards contact changes from the contacts provider to a Flutter event sink. onListen registers
 * a ContentObserver on the main handler, and the observer posts one report() for any run of
 * notifications. In detailed mode, report() reads a fresh snapshot on the executor, diffs it
 * against the previous one and posts the JSON back to the main thread. onCancel unregisters the
 * observer and clears the sink and the queued flag, and onListen calls it first, so a second
 * listen replaces the first.
 */
package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Handler
import android.provider.ContactsContract.Contacts
import app.contacts.loader.ContactsReader
import app.inappupdate.ThunkInvoker
import io.flutter.plugin.common.EventChannel
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ExecutorService

/**
 * Contact change events: one null event per change (simple), or a JSON list of
 * {"type","contactId"} changes (detailed). Notifications that arrive before the queued report
 * runs are reported together.
 */
class ContactStreamHandler(
    val context: Context,
    val executor: ExecutorService,
    val mainHandler: Handler,
    val isDetailed: Boolean,
) : EventChannel.StreamHandler {
    /**
     * Built lazily, on first use, which is inside an executor task.
     */
    val reader: ContactsReader by lazy { ThunkInvoker(this, 19)() as ContactsReader }

    private var sink: EventChannel.EventSink? = null
    private var observer: ContentObserver? = null
    private var reportQueued = false

    /**
     * Written by executor tasks and read by the next report's task, which may run on another pool
     * thread.
     */
    @Volatile
    private var snapshot: Map<String, Int> = emptyMap()

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        // Without READ_CONTACTS, the sink gets an error and no observer is registered, so no
        // events follow.
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            events.error("permission_denied", "Listening to contact changes requires READ_CONTACTS", null)
            return
        }
        // Drops any earlier observer and sink, so listening twice never leaves two observers
        // registered.
        onCancel(null)
        sink = events
        // The baseline that the first detailed diff compares against, read off the main thread.
        if (isDetailed) executor.execute { snapshot = reader.snapshot() }
        val changes = object : ContentObserver(mainHandler) {
            override fun onChange(selfChange: Boolean) {
                // Only the first notification posts a report. Later ones that arrive before it
                // runs find the flag set and are covered by that same report, which clears the
                // flag first.
                if (!reportQueued) {
                    reportQueued = true
                    mainHandler.post { report() }
                }
            }
        }
        observer = changes
        context.contentResolver.registerContentObserver(Contacts.CONTENT_URI, true, changes)
    }

    private fun report() {
        reportQueued = false
        // After a cancel the sink is null, so a report that was already posted does nothing.
        val events = sink ?: return
        if (!isDetailed) return events.success(null)
        executor.execute {
            val next = reader.snapshot()
            val changes = reader.changes(snapshot, next)
            snapshot = next
            // A notification that changes no contact's hash produces an empty diff and sends no
            // event.
            if (changes.isEmpty()) return@execute
            val json = JSONArray(changes.map { (type, id) -> JSONObject().put("type", type).put("contactId", id) })
            // If the stream was cancelled or listened to again while the task ran, the sink
            // differs and the stale result is dropped.
            mainHandler.post { if (sink === events) events.success(json.toString()) }
        }
    }

    override fun onCancel(arguments: Any?) {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
        sink = null
        reportQueued = false
    }
}
