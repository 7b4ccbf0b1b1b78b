/*
 * Drives MultiCallbackAdapter, ResultMapper and ThunkInvoker through the branches chosen by their
 * integer kind. The cases are constructing instances, forwarding a zoom ratio to the camera,
 * turning scanner failures into text, closing the barcode scanner when a task completes, mapping
 * values, and creating the camera manager lazily.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraManager;
import android.os.Looper;
import androidx.camera.camera2.impl.ResultMapper;
import androidx.camera.core.CameraControl;
import app.inappupdate.MultiCallbackAdapter;
import app.inappupdate.ThunkInvoker;
import handles.ScopeHandle;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import scanner.CameraScanner;
import scanner.ScannerHandler;
import scope.ScopeElement;
import tasks.BackgroundTask;

/** The callback dispatchers' reachable branches, called the way their libraries call them. */
@RunWith(RobolectricTestRunner.class)
public class CallbackDispatchTest {
    /**
     * Boom's constructor always throws, which provides the failing-constructor case.
     */
    public static class Boom {
        public Boom() {
            throw new IllegalStateException("boom");
        }
    }

    @Test
    public void reachableBranchesDoTheirPart() throws Exception {
        // Gson-style construction: a no-arg constructor, its failure, and allocation without one.
        assertEquals("", new MultiCallbackAdapter(String.class.getConstructor(), 22).construct());
        try {
            new MultiCallbackAdapter(Boom.class.getConstructor(), 22).construct();
            fail();
        } catch (RuntimeException e) {
            // The wrapping message names the class and its no-arg constructor and keeps the thrown
            // exception as its cause.
            assertEquals("Failed to invoke constructor '" + Boom.class.getName() + "()' with no args", e.getMessage());
            assertEquals("boom", e.getCause().getMessage());
        }
        // Kind 23 yields a Boom even though Boom's constructor throws, so that constructor was not
        // run.
        assertTrue(new MultiCallbackAdapter(Boom.class, 23).construct() instanceof Boom);

        // Zoom suggestion: false without a camera, the ratio reaches the camera control with one.
        List<String> errors = new ArrayList<>();
        CameraScanner scanner = new CameraScanner(text -> {
            errors.add(text);
            return Unit.INSTANCE;
        });
        ScannerHandler handler = new ScannerHandler(RuntimeEnvironment.getApplication(), scanner);
        MultiCallbackAdapter zoom = new MultiCallbackAdapter(handler, 0);
        // The scanner has no camera yet, so setZoom returns false.
        assertFalse(zoom.setZoom(2.5f));
        float[] ratio = {0f};
        CameraControl control = r -> {
            ratio[0] = r;
            return null;
        };
        // Once a camera is set whose control records the ratio, setZoom returns true and the ratio
        // arrives unchanged.
        scanner.setCamera(() -> control);
        assertTrue(zoom.setZoom(2.5f));
        assertEquals(2.5f, ratio[0], 0f);

        // Scanner failures reach the error callback as text, even without a message.
        MultiCallbackAdapter failure = new MultiCallbackAdapter(scanner, 0);
        failure.onFailure(new Exception("nope"));
        // An exception without a message is reported by its class name, java.lang.Exception.
        failure.onFailure(new Exception());
        assertEquals(List.of("nope", "java.lang.Exception"), errors);

        // A finished analysis task closes the barcode scanner.
        boolean[] closed = {false};
        BackgroundTask<Object> task = new BackgroundTask<>();
        task.addOnCompleteListener(new MultiCallbackAdapter((com.google.mlkit.vision.barcode.BarcodeScanner) () -> closed[0] = true, 0));
        task.setResult("barcodes");
        // Listeners are posted to the main looper, so it must be idled before closed is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);

        // ResultMapper's own kinds.
        assertEquals("?", new ResultMapper(20).invoke("abc"));
        assertEquals("?", new ResultMapper(21).invoke(""));
        assertEquals(true, new ResultMapper(22).invoke(null));
        assertEquals(false, new ResultMapper(22).invoke("x"));
        // Kind 23 returns its argument only when it is a ScopeHandle, and null for another
        // ScopeElement.
        assertNull(new ResultMapper(23).invoke(new ScopeElement() {}));
        ScopeHandle scopeHandle = new ScopeHandle() {};
        assertSame(scopeHandle, new ResultMapper(23).invoke(scopeHandle));

        // The scanner's lazy camera manager.
        assertTrue(new ThunkInvoker(handler, 2).invoke() instanceof CameraManager);
    }
}
