/*
 * Takes a file path from an intent extra, checks that it is a real file inside the app's cache
 * "incoming" folder, and then either sends it to Dart as onFile or parks it in pendingPath. The
 * path is parked while no channel exists or ready is false.
 */
package hardware

import android.content.Intent
import com.qayem.qayem_pos.MainActivity
import io.flutter.plugin.common.MethodChannel
import java.io.File

object IncomingFileHandler {
    var channel: MethodChannel? = null
    var pendingPath: String? = null
    var ready = false

    fun handleIncomingIntent(activity: MainActivity, intent: Intent?) {
        val path = intent?.getStringExtra("qayem_incoming_path") ?: return
        // Removing the extra means the same intent delivered again carries no path.
        intent.removeExtra("qayem_incoming_path")
        // Intents relaunched from recents are ignored.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return
        if (path.isEmpty() || !File(path).isFile) return

        val allowed = try {
            // Canonical paths resolve ".." and links, and the trailing separator stops a sibling
            // folder such as "incoming2" from passing the prefix test.
            val incomingDir = File(activity.cacheDir, "incoming").canonicalPath + File.separator
            File(path).canonicalPath.startsWith(incomingDir)
        } catch (e: Exception) {
            false
        }
        if (!allowed) return

        val ch = channel
        if (ch != null && ready) {
            // If Dart reports an error or has no handler, PendingPathResult stores the path back
            // in pendingPath.
            ch.invokeMethod("onFile", path, PendingPathResult(path))
        } else {
            pendingPath = path
        }
    }
}
