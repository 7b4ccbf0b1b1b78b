package app.inappupdate

import android.app.Activity

/** The activity the update plugin works against, and where it registers for activity results. */
interface ActivityProvider {
    fun currentActivity(): Activity

    /**
     * Lets the plugin receive onActivityResult for the flows it starts.
     */
    fun addResultListener(listener: InAppUpdatePlugin)
}
