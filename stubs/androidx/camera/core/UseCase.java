// Stand-in for CameraX camera-core's androidx.camera.core.UseCase: type only.
package androidx.camera.core;

public class UseCase {
}
