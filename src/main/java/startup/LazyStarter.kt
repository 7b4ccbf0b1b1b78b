package startup

/** A worker thread that is started on first use, but only when [autoStart] is set. */
class LazyStarter(val autoStart: Boolean, val worker: Thread?)
