package tasks

/** Called with the exception of a task that failed. */
fun interface FailureListener {
    /**
     * Never called for a task that succeeded; e is what setException received.
     */
    fun onFailure(e: Exception)
}
