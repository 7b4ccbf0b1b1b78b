/*
 * Answers one Flutter method call from a background task's outcome.
 */
package app.inappupdate

import io.flutter.plugin.common.MethodChannel

import tasks.BackgroundTask
import tasks.CompleteListener
import tasks.FailureListener

/** Reports task completion to [result]; kind 1 reports whether the task succeeded. */
class TaskResultListener(
    val result: MethodChannel.Result,
    val kind: Int,
) : CompleteListener<Any?>, FailureListener {

    /**
     * Kind 1 replies true or false depending on whether the task succeeded; any other kind replies
     * null.
     */
    override fun onComplete(task: BackgroundTask<Any?>) {
        when (kind) {
            1 -> {
                if (task.succeeded()) {
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
            else -> result.success(null)
        }
    }

    override fun onFailure(e: Exception) {
        // The message may be null; the error code is always TASK_FAILURE.
        result.error("TASK_FAILURE", e.message, null)
    }
}
