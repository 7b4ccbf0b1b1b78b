package app.data;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Base of the immutable collections: every mutator throws UnsupportedOperationException, and
 * subclasses that keep their elements in a shared array expose it with its start and end index.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection {

    /** Copies the elements into dest from offset on and returns the offset after the last one. */
    public int copyInto(int offset, Object[] dest) {
        for (Object element : this) {
            // dest needs room for every element from offset on, or ArrayIndexOutOfBoundsException
            // is thrown partway through.
            dest[offset++] = element;
        }
        return offset;
    }

    /** The array the elements live in, or null when they are not kept in one. */
    public Object[] internalArray() {
        // A subclass that returns an array here must also override start and end, which throw in
        // this base.
        return null;
    }

    /** Index of the first element inside internalArray. */
    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    /** Index after the last element inside internalArray. */
    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(Object obj) {
        // The mutators are final, so no subclass can make the collection writable.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
