// Stand-in for CameraX camera-core's androidx.camera.core.DynamicRange: type only.
package androidx.camera.core;

public class DynamicRange {
}
