// Stand-in for CameraX camera-core's androidx.camera.core.featuregroup.GroupableFeature: only its lazy-init body.
package androidx.camera.core.featuregroup;

public class GroupableFeature {
    public static Object a(GroupableFeature feature) {
        return null;
    }
}
