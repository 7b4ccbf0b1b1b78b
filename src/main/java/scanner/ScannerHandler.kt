package scanner

import android.content.Context

/** The scanner plugin's call handler: its context and the scanner it drives, null until started. */
class ScannerHandler(val context: Context, var scanner: CameraScanner? = null)
