package results

import io.flutter.plugin.common.MethodChannel

/**
 * Holds the channel result that DispatchTask kind 13 answers with an error on the main thread.
 */
class MainThreadResult(@JvmField val result: MethodChannel.Result)
