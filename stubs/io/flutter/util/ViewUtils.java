// Stand-in for Flutter's io.flutter.util.ViewUtils: its view-visitor type and the hasChildViewOfType predicate body.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }

    /**
     * Always false; Flutter's is true for an instance of any listed type.
     */
    public static boolean a(Class<?>[] viewTypes, View view) {
        return false;
    }
}
