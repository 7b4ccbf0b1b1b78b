/*
 * Plays the sound at a URI and remembers it in currentRingtone. StopRingtoneHandler is given this
 * same instance, so it can stop whatever was last started.
 */
package ringtone

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class RingtonePlayer(context: Context, executor: ExecutorService): BaseHandler(context, executor) {
    /**
     * At most one tone is tracked. It is replaced on each successful play and cleared by
     * StopRingtoneHandler.
     */
    var currentRingtone: Ringtone? = null

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val uri = Uri.parse(call.argument<String>("ringtoneUri")!!)
        val ringtone = RingtoneManager.getRingtone(context, uri)
        if (ringtone != null) {
            // The previous tone is stopped before being replaced, so only the latest one keeps
            // playing.
            currentRingtone?.stop()
            currentRingtone = ringtone
            ringtone.play()
            sendSuccess(result, null)
        }
        else {
            // On failure currentRingtone is left unchanged, so any tone already playing continues.
            sendError(result, "Failed to load ringtone")
        }
    }
}
