package holder

/** A value that is its own lazily supplied instance. */
class ValueHolder
