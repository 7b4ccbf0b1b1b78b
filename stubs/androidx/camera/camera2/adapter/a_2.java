// Stand-in for CameraX camera-camera2's obfuscated androidx.camera.camera2.adapter.a_2: the object captured by CameraControlAdapter's lambda.
package androidx.camera.camera2.adapter;

public class a_2 {
}
