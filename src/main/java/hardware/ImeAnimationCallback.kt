/*
 * Watches window-inset animations for the view and, when one that involves the on-screen keyboard
 * ends, asks the view to apply its insets again. Progress frames pass the insets through
 * unchanged.
 */
package hardware

import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsAnimation

class ImeAnimationCallback(private val view: View?) : WindowInsetsAnimation.Callback(
    WindowInsetsAnimation.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
) {
    override fun onProgress(
        insets: WindowInsets,
        runningAnimations: List<WindowInsetsAnimation>
    ): WindowInsets = insets

    override fun onEnd(animation: WindowInsetsAnimation) {
        if ((animation.typeMask and WindowInsets.Type.ime()) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Posting runs the request after this callback returns. A null view makes it a no-op.
            view?.let { v -> v.post { v.requestApplyInsets() } }
        }
    }
}
