package com.qayem.qayem_pos

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.camera.camera2.impl.DispatchTask

/**
 * Headless screen that receives a backup file opened (VIEW) or shared (SEND) from another app. The
 * copy into the cache runs off the main thread (DispatchTask kind 15); MainThreadTask then hands the
 * copy to MainActivity and finishes this activity.
 */
class IncomingFileActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // VIEW puts the file in the data URI and SEND in EXTRA_STREAM; from API 33 the typed call
        // reads the extra.
        val uri: Uri? = intent?.data ?: if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION") intent?.getParcelableExtra(Intent.EXTRA_STREAM)
        }
        // With no file to import, the activity closes at once instead of staying blank.
        if (uri == null) {
            finish()
            return
        }
        // A separate thread keeps the copy off the main thread.
        Thread(
            DispatchTask(applicationContext, uri, Handler(Looper.getMainLooper()), this, 15),
            "qayem-incoming-copy",
        ).start()
    }
}
