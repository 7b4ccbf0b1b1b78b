package scanner

import androidx.camera.core.Camera

/**
 * The barcode scanner's camera session: where its errors go as text, and the bound camera, which
 * stays null until one is bound.
 */
class CameraScanner(val errorCallback: (String) -> Unit) {
    /**
     * Callers must handle null; the zoom call returns false while no camera is bound.
     */
    var camera: Camera? = null
}
