/*
 * Answers the flutter_contacts method channel and serves the two listener event channels. Each
 * event channel has its own ContactStreamHandler, and all of them share the plugin's cached thread
 * pool and main-thread handler. The crud and accounts calls go through answer, which does the
 * provider work on the executor and replies on the main thread. Picker and ringtone calls are
 * handed on together with their result objects. The activity binding is passed to the picker and
 * ringtones on attach and cleared on any detach.
 */
package app.contacts

import account.AccountInfo
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.RawContacts
import contacts.ContactAccounts
import contacts.buildDiffOperations
import contacts.buildInsertOperations
import contacts.buildUpdateOperation
import contacts.query.ContactQueries
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import model.ContactData
import picker.ContactPickerSession
import provider.CursorReader
import ringtone.RingtoneRouter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The flutter_contacts plugin: crud.*, accounts.getDefault, native.showPicker and ringtones.* on the
 * "flutter_contacts" channel, change events on its simple and detailed listener channels.
 */
class FlutterContactsPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var context: Context
    private lateinit var executor: ExecutorService
    private lateinit var picker: ContactPickerSession
    private lateinit var ringtones: RingtoneRouter
    private var methods: MethodChannel? = null
    private var listeners: List<EventChannel> = emptyList()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // One pool for answer, the picker, ringtones and both stream handlers. It is shut down in
        // onDetachedFromEngine and created anew on the next attach.
        executor = Executors.newCachedThreadPool()
        picker = ContactPickerSession(context, executor)
        ringtones = RingtoneRouter(context, executor)
        val messenger = binding.binaryMessenger
        methods = MethodChannel(messenger, "flutter_contacts").also { it.setMethodCallHandler(this) }
        // false gives the simple listener and true gives the detailed one. Each has its own
        // handler state, so listening on both registers two observers.
        listeners = listOf(false, true).map { detailed ->
            val name = if (detailed) "flutter_contacts/detailed_listener" else "flutter_contacts/simple_listener"
            EventChannel(messenger, name).also { it.setStreamHandler(ContactStreamHandler(context, executor, mainHandler, detailed)) }
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methods?.setMethodCallHandler(null)
        listeners.forEach { it.setStreamHandler(null) }
        methods = null
        listeners = emptyList()
        // Tasks already queued still run, but the pool accepts no new work after this.
        executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        picker.setActivityBinding(binding)
        ringtones.setActivityBinding(binding)
    }

    /**
     * A configuration change is handled as a full detach and reattach, so the picker and ringtones
     * briefly have no activity.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        picker.setActivityBinding(null)
        ringtones.setActivityBinding(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val resolver = context.contentResolver
        when (call.method) {
            "crud.get" -> answer(result) {
                // A lookup key takes precedence. Otherwise the id is converted with toString, so
                // 42 from Dart becomes "42", and the last getContact argument is true only when a
                // lookup key was passed.
                val lookupKey = call.argument<String>("lookupKey")
                val id = lookupKey ?: call.argument<Any>("id").toString()
                // Each element goes through toString, so both Int and Long work. A non-numeric
                // value throws, and answer turns that into an error reply.
                val rawContactIds = call.argument<List<*>>("rawContactIds")?.map { it.toString().toLong() }
                // A missing contact becomes an error reply carrying "Contact not found: " and the
                // id.
                ContactQueries.getContact(
                    resolver, id, properties(call), AccountInfo.fromMap(call.argument("account")),
                    rawContactIds, lookupKey != null,
                )?.toResult() ?: throw NoSuchElementException("Contact not found: $id")
            }
            "crud.getAll" -> answer(result) {
                ContactQueries.findContacts(
                    resolver, properties(call), call.argument("filter"), AccountInfo.fromMap(call.argument("account")),
                    call.argument<Number>("limit")?.toInt(),
                ).map { it.toResult() }
            }
            "crud.create" -> answer(result) { create(resolver, call) }
            "crud.update" -> answer(result) { update(resolver, call) }
            "crud.delete" -> answer(result) {
                // An "ids" list wins over a single "id", which is wrapped in a one-element list.
                val ids = call.argument<List<*>>("ids") ?: listOf(call.argument<Any>("id"))
                // One delete per aggregate contact id, all applied in a single batch.
                val ops = ids.mapTo(ArrayList()) {
                    ContentProviderOperation.newDelete(ContentUris.withAppendedId(Contacts.CONTENT_URI, it.toString().toLong())).build()
                }
                resolver.applyBatch(ContactsContract.AUTHORITY, ops)
                null
            }
            "accounts.getDefault" -> answer(result) { ContactAccounts.getDefaultAccount(resolver)?.toMap() }
            "native.showPicker" -> picker.dispatch(call, result)
            else -> if (call.method.startsWith("ringtones.")) {
                // The prefix is stripped before forwarding, so "ringtones.x" reaches the router as
                // "x" with the same arguments.
                ringtones.onMethodCall(MethodCall(call.method.removePrefix("ringtones."), call.arguments), result)
            } else {
                result.notImplemented()
            }
        }
    }

    /** Inserts the contact (into the given account, else the default one); answers its id. */
    private fun create(resolver: ContentResolver, call: MethodCall): String {
        // A missing "contact" map throws here, and answer reports that as an error reply.
        val contact = ContactData.fromMap(call.argument<Map<*, *>>("contact")!!)
        // The given account is used only when both its type and name are non-empty. Otherwise the
        // default account is used, which may be null.
        val account = AccountInfo.fromMap(call.argument("account")) ?: ContactAccounts.getDefaultAccount(resolver)
        val results = resolver.applyBatch(ContactsContract.AUTHORITY, buildInsertOperations(contact, account, 0, 0, null))
        // The first operation's result is taken as the new raw contact, and its id is read from
        // the returned uri.
        val rawContactId = ContentUris.parseId(results[0].uri!!)
        // The provider assigns the aggregate contact id, so it is read back from the raw contact's
        // row. When no row is found, the !! throws.
        val contactId = resolver.query(
            RawContacts.CONTENT_URI, arrayOf(RawContacts.CONTACT_ID), "${RawContacts._ID} = ?", arrayOf(rawContactId.toString()), null,
        )?.use { if (it.moveToFirst()) CursorReader.getLong(it, RawContacts.CONTACT_ID) else null }!!
        // A second batch is run against the aggregate id, only when buildUpdateOperation returns
        // an operation.
        buildUpdateOperation(contactId, contact)?.let { resolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(it)) }
        return contactId.toString()
    }

    /** Writes the difference between the stored contact and the given one, for the properties it was read with. */
    private fun update(resolver: ContentResolver, call: MethodCall): Any? {
        val contact = ContactData.fromMap(call.argument<Map<*, *>>("contact")!!)
        val id = contact.id!!
        val properties = properties(call).ifEmpty { contact.properties }
        // The stored contact is read across all of its raw contacts, with no account filter, using
        // the same properties the new data will be compared on.
        val rawContactIds = ContactAccounts.getRawContactIdsForContact(null, resolver, id)
        val old = ContactQueries.getContact(resolver, id, properties, null, rawContactIds, false)
            ?: throw NoSuchElementException("Contact not found: $id")
        // The default-account lookup is passed as a lambda, so it runs only inside
        // getPrimaryContactId, if that call invokes it.
        val rawContactId = ContactAccounts.getPrimaryContactId(resolver, old, id, rawContactIds) {
            ContactAccounts.getDefaultAccount(resolver)
        }
        val ops = buildDiffOperations(resolver, old, contact, properties, rawContactId)
        // When nothing differs, no batch is applied.
        if (ops.isNotEmpty()) resolver.applyBatch(ContactsContract.AUTHORITY, ops)
        return null
    }

    /**
     * A missing list gives an empty set, and duplicate names collapse into one.
     */
    private fun properties(call: MethodCall): Set<String> =
        call.argument<List<*>>("properties").orEmpty().map { it.toString() }.toSet()

    /** Runs [work] on the executor and answers on the main thread; a throw becomes an error reply. */
    private fun answer(result: MethodChannel.Result, work: () -> Any?) {
        executor.execute {
            // runCatching catches any Throwable from the work, so each call gets exactly one
            // reply.
            val outcome = runCatching(work)
            mainHandler.post {
                // When the exception has no message, for example a bare NullPointerException, its
                // toString is sent instead.
                outcome.fold(result::success) { result.error("flutter_contacts_error", it.message ?: it.toString(), null) }
            }
        }
    }
}
