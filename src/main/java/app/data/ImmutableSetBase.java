/*
 * Gives immutable sets java.util.Set equality and hashing. Two sets are equal when their sizes
 * match and this set contains every element of the other, regardless of class. The hash is
 * delegated to SetUtils.hashCodeOf.
 */
package app.data;

import contacts.SetUtils;

import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    /**
     * Transient, so Java serialization skips it; no code in this class assigns it.
     */
    public transient ImmutableListBase asList;

    @Override // java.util.Set, java.util.Collection
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (this != obj) {
            if (obj instanceof Set) {
                Set set = (Set) obj;
                // A ClassCastException or NullPointerException raised while comparing turns into
                // false instead of propagating to the caller.
                try {
                    if (size() != set.size()) {
                        return false;
                    }
                    if (containsAll(set)) {
                        return true;
                    }
                } catch (ClassCastException unused) {
                    return false;
                } catch (NullPointerException unused) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.util.Set, java.util.Collection
    public final int hashCode() {
        return SetUtils.hashCodeOf(this);
    }
}
