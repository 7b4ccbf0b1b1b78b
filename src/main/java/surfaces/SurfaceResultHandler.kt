package surfaces

import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer

/** Told the outcome once the camera is done with [surface]; no [kind] needs any action on it here. */
class SurfaceResultHandler(surface: Surface, kind: Int) : Consumer<SurfaceRequest.Result> {
    /**
     * Every result is accepted without action; the constructor arguments are not kept.
     */
    override fun accept(t: SurfaceRequest.Result) {
    }
}
