/*
 * Starts the system contact picker from a showPicker call and answers that call when the pick
 * comes back. handle stores the pending result and the requested properties, then posts the picker
 * launch to the main thread. resultListener, attached to the activity through setActivityBinding,
 * takes the picked URI and hands the loading to a TaskRunnable on the executor.
 */
package picker

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract.Contacts
import app.dispatch.TaskRunnable
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import provider.BaseHandler
import java.util.concurrent.ExecutorService

/**
 * native.showPicker: opens the system contact picker and answers with the picked contact (see
 * TaskRunnable's picker kind), or null when the user cancels.
 */
class ContactPickerSession(context: Context, executor: ExecutorService) : BaseHandler(context, executor) {
    private var activityBinding: ActivityPluginBinding? = null
    private var pendingResult: MethodChannel.Result? = null
    private var properties: List<String> = emptyList()

    private val resultListener = PluginRegistry.ActivityResultListener { requestCode, resultCode, data ->
        if (requestCode != REQUEST_CODE) return@ActivityResultListener false
        val result = pendingResult ?: return@ActivityResultListener true
        // Cleared before answering, so a repeated delivery cannot answer the same call twice.
        pendingResult = null
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            respond(result, null)
        } else {
            // ContentUris.parseId reads the contact id from the last path segment of the URI.
            executor.execute(TaskRunnable(properties.toSet(), this, result, ContentUris.parseId(uri).toString(), uri))
        }
        true
    }

    fun setActivityBinding(binding: ActivityPluginBinding?) {
        // The listener leaves the old binding before joining the new one, so it is never
        // registered twice; a null binding just detaches it.
        activityBinding?.removeActivityResultListener(resultListener)
        activityBinding = binding
        binding?.addActivityResultListener(resultListener)
    }

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityBinding?.activity ?: return fail(result, "No activity available")
        pendingResult = result
        properties = call.argument<List<*>>("properties").orEmpty().map { it.toString() }
        handler.post {
            activity.startActivityForResult(Intent(Intent.ACTION_PICK).setType(Contacts.CONTENT_TYPE), REQUEST_CODE)
        }
    }

    fun respond(result: MethodChannel.Result, value: Any?) = sendSuccess(result, value)

    fun fail(result: MethodChannel.Result, message: String) = sendError(result, message)

    companion object {
        const val REQUEST_CODE = 0x4350
    }
}
