/*
 * Finds every top-level class with Registrar in its name among the compiled classes of app/data
 * and app/registry. For each one it checks for a non-null static INSTANCE and an encode method
 * that throws on a wrong-typed or null value. The class directory is located from where
 * LoggingOptions was loaded, so this works only when the classes sit on disk as files.
 */
package app.registry;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.Test;

public class RegistrarsTest {
    @Test
    public void everyRegistrarLoadsAndItsEncoderThrows() throws Exception {
        int count = 0;
        File classes = new File(LoggingOptions.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        for (String pkg : new String[]{"app/data", "app/registry"}) {
            for (String file : new File(classes, pkg).list()) {
                // Names with $ are nested or anonymous classes and are skipped.
                if (!file.contains("Registrar") || file.contains("$") || !file.endsWith(".class")) continue;
                Class<?> type = Class.forName(pkg.replace('/', '.') + "." + file.replace(".class", ""));
                Object instance = type.getField("INSTANCE").get(null);
                assertNotNull(type.getName(), instance);
                // A class that declares fail is called through fail, otherwise through handle;
                // both take two Object parameters.
                Method encode = type.getMethod(hasMethod(type, "fail") ? "fail" : "handle", Object.class, Object.class);
                assertThrown(ClassCastException.class, encode, instance, "value");
                assertThrown(NullPointerException.class, encode, instance, null);
                count++;
            }
        }
        // The total pins the number of registrar classes, so adding or removing one changes this
        // count.
        assertEquals(69, count);
    }

    static boolean hasMethod(Class<?> type, String name) {
        for (Method m : type.getDeclaredMethods()) if (m.getName().equals(name)) return true;
        return false;
    }

    static void assertThrown(Class<?> expected, Method m, Object target, Object value) throws Exception {
        try {
            m.invoke(target, value, null);
            fail(m + " returned");
        } catch (InvocationTargetException e) {
            // Reflection wraps the thrown exception, so the exact class of the cause is compared.
            assertSame(m.toString(), expected, e.getCause().getClass());
        }
    }
}
