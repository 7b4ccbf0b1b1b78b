package scanner

/** What the scanner does with the result of a finished analysis task. */
interface ResultAction {
    /**
     * Takes and returns Any? so one interface serves results of any type.
     */
    fun invoke(value: Any?): Any?
}
