package tasks

/** Called with the task once it has completed, whether it succeeded or failed. */
fun interface CompleteListener<T> {
    /**
     * Fires for both outcomes; task.succeeded() tells them apart.
     */
    fun onComplete(task: BackgroundTask<T>)
}
