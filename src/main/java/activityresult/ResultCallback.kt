package activityresult

/** Receives the result of a started activity. */
fun interface ResultCallback<T> {
    /**
     * Gets the result as the starter delivers it, typed as T.
     */
    fun onResult(result: T)
}
