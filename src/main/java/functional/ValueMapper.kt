package functional

/** Maps one value to another. */
fun interface ValueMapper<I, O> {
    /**
     * A fun interface, so a Kotlin lambda can stand in for it.
     */
    fun transform(input: I): O
}
