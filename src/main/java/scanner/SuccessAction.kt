package scanner

/** What the scanner does with the value of a task that succeeded. */
interface SuccessAction {
    /**
     * Takes and returns Any? so one interface serves values of any type.
     */
    fun invoke(value: Any?): Any?
}
