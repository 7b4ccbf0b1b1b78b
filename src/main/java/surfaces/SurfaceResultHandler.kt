package surfaces

import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer

/** Told the outcome once the camera is done with [surface]; [kind] selects what happens then. */
class SurfaceResultHandler(val surface: Surface, val kind: Int) : Consumer<SurfaceRequest.Result> {
    override fun accept(t: SurfaceRequest.Result) {
    }
}
