// Stand-in for CameraX camera-core's androidx.camera.core.impl.utils.UseCaseUtil: only one lambda body.
package androidx.camera.core.impl.utils;

import androidx.camera.core.UseCase;

public final class UseCaseUtil {
    public static Object a(UseCase useCase) {
        return null;
    }
}
