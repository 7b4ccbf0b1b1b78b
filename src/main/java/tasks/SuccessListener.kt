package tasks

/** Called with the value of a task that succeeded. */
fun interface SuccessListener<T> {
    /**
     * result is the value given to setResult, and can be null when T allows it.
     */
    fun onSuccess(result: T)
}
