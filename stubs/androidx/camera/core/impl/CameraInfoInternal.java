// Stand-in for CameraX camera-core's androidx.camera.core.impl.CameraInfoInternal: type only.
package androidx.camera.core.impl;

public interface CameraInfoInternal {
}
