/*
 * Maps each index i of the view to index offset + i of the parent, checking i against length
 * first. It reports positions in the parent's backing array shifted by the same offset. For a
 * parent whose array starts at 0, offset 2 and length 3 give start 2 and end 5, and get(1) reads
 * parent index 3.
 */
package app.data;

/* A view over a range of another immutable list. */
public final class SubRangeList extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    public final ImmutableListBase parentList;

    /**
     * Does no checking itself; ImmutableListBase.subList validates the range before calling it.
     */
    public SubRangeList(ImmutableListBase parent, int offset, int length) {
        this.parentList = parent;
        this.offset = offset;
        this.length = length;
    }

    @Override // ImmutableCollectionBase
    public final int internalArrayEnd() {
        return this.length + this.offset + this.parentList.internalArrayStart();
    }

    @Override // java.util.List
    public final Object get(int i) {
        contacts.IndexChecks.checkIndex(i, this.length);
        return this.parentList.get(i + this.offset);
    }

    @Override // ImmutableCollectionBase
    public final int internalArrayStart() {
        return this.offset + this.parentList.internalArrayStart();
    }

    @Override // ImmutableCollectionBase
    public final Object[] internalArray() {
        return this.parentList.internalArray();
    }

    /**
     * Nested ranges are re-based onto the parent rather than stacked. On a view with offset 2,
     * subList(0, 2) becomes parentList.subList(2, 4).
     */
    @Override // ImmutableListBase, java.util.List
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        contacts.IndexChecks.checkRange(fromIndex, toIndex, this.length);
        return this.parentList.subList(fromIndex + this.offset, toIndex + this.offset);
    }

    @Override // java.util.List
    public final int size() {
        return this.length;
    }
}
