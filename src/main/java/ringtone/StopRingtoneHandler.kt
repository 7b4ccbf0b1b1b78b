/*
 * Stops the tone last started by the shared RingtonePlayer and clears it. The call replies with
 * success even when nothing was playing.
 */
package ringtone

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import provider.BaseHandler
import java.util.concurrent.ExecutorService

class StopRingtoneHandler(context: Context, executor: ExecutorService, val player: RingtonePlayer): BaseHandler(context, executor) {
    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        player.currentRingtone?.stop()
        // Clearing the reference stops a later play from calling stop on a tone that has already
        // ended.
        player.currentRingtone = null
        sendSuccess(result, null)
    }
}
