package contacts;

import java.util.Set;

public final class SetUtils {
    private SetUtils() {
    }

    /** The Set hash: the sum of the element hashes, a null element counting 0. */
    public static int hashCodeOf(Set<?> set) {
        int hash = 0;
        for (Object element : set) {
            // int addition wraps on overflow, so the result does not depend on iteration order.
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
