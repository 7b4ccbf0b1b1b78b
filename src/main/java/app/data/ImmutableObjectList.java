/*
 * Wraps the given array without copying it and exposes only the indices below size. get checks the
 * index with IndexChecks.checkIndex before reading the slot. internalArray, with start 0 and end
 * size, lets readers of ImmutableCollectionBase use the slots directly.
 */
package app.data;

import contacts.IndexChecks;

/**
 * Immutable list over the first size slots of an array.
 */
public final class ImmutableObjectList extends ImmutableListBase {
    /**
     * A shared empty list with size 0.
     */
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0], 0);

    public final transient Object[] array;
    public final transient int size;

    /**
     * Slots from size onward are ignored: an array of length 8 with size 3 gives a list of 3.
     */
    public ImmutableObjectList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override // java.util.List
    public Object get(int i) {
        IndexChecks.checkIndex(i, this.size);
        return this.array[i];
    }

    @Override // java.util.Collection
    public int size() {
        return this.size;
    }

    @Override // ImmutableCollectionBase
    public Object[] internalArray() {
        return this.array;
    }

    @Override // ImmutableCollectionBase
    public int internalArrayStart() {
        return 0;
    }

    @Override // ImmutableCollectionBase
    public int internalArrayEnd() {
        return this.size;
    }
}
