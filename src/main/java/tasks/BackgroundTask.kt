package tasks

import android.os.Handler
import android.os.Looper

/**
 * A task completed once, by [setResult] or [setException]. Listeners run on the main looper:
 * those added before completion when it completes, those added after at once.
 */
class BackgroundTask<T> {
    /**
     * Listeners always run on the main looper, even when they are added from another thread after
     * completion.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val waiting = mutableListOf<() -> Unit>()
    private var complete = false
    private var value: T? = null
    private var failure: Exception? = null

    @Synchronized
    fun succeeded(): Boolean = complete && failure == null

    fun setResult(result: T) = finish(result, null)

    fun setException(e: Exception) = finish(null, e)

    fun addOnSuccessListener(listener: SuccessListener<in T>): BackgroundTask<T> = whenDone {
        @Suppress("UNCHECKED_CAST")
        if (failure == null) listener.onSuccess(value as T)
    }

    fun addOnFailureListener(listener: FailureListener): BackgroundTask<T> = whenDone {
        failure?.let { listener.onFailure(it) }
    }

    /** The listener's own type argument is not checked, so a CompleteListener<Any?> fits any task. */
    fun addOnCompleteListener(listener: CompleteListener<*>): BackgroundTask<T> = whenDone {
        @Suppress("UNCHECKED_CAST")
        (listener as CompleteListener<T>).onComplete(this)
    }

    private fun whenDone(action: () -> Unit): BackgroundTask<T> {
        // Checking and queueing under one lock means a listener added during finish is either
        // queued or posted, never lost.
        synchronized(this) {
            if (!complete) {
                waiting.add(action)
                return this
            }
        }
        handler.post(action)
        return this
    }

    private fun finish(result: T?, e: Exception?) {
        val actions: List<() -> Unit>
        synchronized(this) {
            // A second setResult or setException throws IllegalStateException, and the first
            // outcome stands.
            check(!complete) { "Task is already complete" }
            complete = true
            value = result
            failure = e
            actions = waiting.toList()
            waiting.clear()
        }
        // Posted outside the lock, in the order the listeners were added.
        actions.forEach { handler.post(it) }
    }
}
