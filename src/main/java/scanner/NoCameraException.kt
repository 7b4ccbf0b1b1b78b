package scanner

/** Thrown when the scanner is asked for its camera before one is bound. */
class NoCameraException : Exception()
