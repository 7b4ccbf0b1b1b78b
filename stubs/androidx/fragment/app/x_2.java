// Stand-in for an R8 outline class that the shrinker placed in AndroidX's androidx.fragment.app package:
// m/n are the outlined FieldDescriptor.Builder.withProperty(annotation) and r the outlined build().
package androidx.fragment.app;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class x_2 {
    private x_2() {
    }

    /** A property map holding the one annotation under its type. */
    public static Map m(Class<?> annotationType, Object annotation) {
        HashMap map = new HashMap();
        map.put(annotationType, annotation);
        return map;
    }

    /** The same as m, outlined from another shaded copy. */
    public static Map n(Class<?> annotationType, Object annotation) {
        return m(annotationType, annotation);
    }

    /** An unmodifiable copy of the properties. */
    public static Map r(Map properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
