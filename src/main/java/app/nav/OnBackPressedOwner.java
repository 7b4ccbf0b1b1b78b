/*
 * Lifecycle owner that also provides the dispatcher for its back presses.
 */
package app.nav;

import androidx.lifecycle.LifecycleOwner;

public interface OnBackPressedOwner extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
