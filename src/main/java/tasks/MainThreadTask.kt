package tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.qayem.qayem_pos.MainActivity

/**
 * Kind 24 (first: copied path or null, second: Context, third: the receiving activity): on the
 * main thread after an incoming file was copied, hands the path to MainActivity, or shows that the
 * file could not be read; the receiving activity finishes either way.
 */
class MainThreadTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        // Null means the copy failed; any other non-String value throws ClassCastException.
        val path = first as String?
        val context = second as Context
        val activity = third as Activity
        // NEW_TASK is required because the context need not be an Activity.
        if (path != null) {
            // CLEAR_TOP and SINGLE_TOP reuse a running MainActivity, which gets the path in
            // onNewIntent; otherwise it starts and reads it in onCreate.
            context.startActivity(
                Intent(context, MainActivity::class.java)
                    .putExtra("qayem_incoming_path", path)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    ),
            )
        } else {
            Toast.makeText(context, "تعذّر قراءة الملف", Toast.LENGTH_SHORT).show()
        }
        // Runs on both paths, so the receiving activity finishes whether the file was handed on or
        // the toast was shown.
        activity.finish()
    }
}
