/*
 * Reaches the activity and registers activity result listeners through the one Flutter plugin
 * binding given at construction.
 */
package app.inappupdate

import android.app.Activity

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

class ActivityProviderImpl(
    val binding: ActivityPluginBinding,
) : ActivityProvider {

    override fun currentActivity(): Activity {
        return binding.activity
    }

    override fun addResultListener(listener: InAppUpdatePlugin) {
        binding.addActivityResultListener(listener)
    }
}
