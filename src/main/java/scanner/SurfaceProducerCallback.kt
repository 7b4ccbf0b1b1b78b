package scanner

import androidx.camera.core.SurfaceRequest
import io.flutter.view.TextureRegistry

/** The texture producer's callback for the surface handed to [request]. */
class SurfaceProducerCallback(request: SurfaceRequest) : TextureRegistry.SurfaceProducer.Callback
