/*
 * Supplies read-only java.util.List behaviour for index-backed immutable lists: a subclass
 * provides size() and get(int), and contains, indexOf, lastIndexOf, equals, hashCode and copying
 * are all built by walking indexes through those two calls. The positional mutators here throw
 * UnsupportedOperationException. Sub-ranges are served as SubRangeList views over this list, and
 * iteration goes through ImmutableListIterator starting from a bounds-checked position.
 */
package app.data;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Every empty list shares this one instance: listIterator returns it instead of allocating. It
     * sits at position 0 over ImmutableObjectList.EMPTY.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ImmutableObjectList.EMPTY, 0);

    /**
     * Positional insertion is rejected whatever the index or element; addAll, remove and set below
     * throw the same exception.
     */
    @Override // java.util.List
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Delegates to indexOf, so a null argument yields false without scanning.
     */
    @Override // java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    /**
     * Writes the elements into dest from offset onward and returns the next free slot. For offset
     * 2 and size 3 it fills dest[2] to dest[4] and returns 5. dest must have room for offset +
     * size entries, or the array store throws.
     */
    @Override // ImmutableCollectionBase
    public int copyInto(int offset, Object[] dest) {
        int size = size();
        for (int index = 0; index < size; index++) {
            dest[offset + index] = get(index);
        }
        return offset + size;
    }

    /**
     * Equal to any List of the same size whose elements match in order under Objects.equals,
     * whatever that list's class.
     */
    @Override // java.util.List, java.util.Collection
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                // Random-access lists are compared by index; other lists are walked with two
                // iterators in step.
                if (list instanceof RandomAccess) {
                    for (int i = 0; i < size; i++) {
                        if (!Objects.equals(get(i), list.get(i))) {
                            return false;
                        }
                    }
                    return true;
                }
                ImmutableListIterator immutableListIterator = listIterator(0);
                Iterator it = list.iterator();
                while (immutableListIterator.hasNext()) {
                    if (it.hasNext()) {
                        if (!Objects.equals(immutableListIterator.next(), it.next())) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // Equal only when both sides run out together.
                return !it.hasNext();
            }
            return false;
        }
        return false;
    }

    /**
     * Folds element hashes with the java.util.List formula h = 31*h + e.hashCode(), starting from
     * 1. For hashes 2 and 3 that gives (31+2)*31+3 = 1026, which matches equal lists of other
     * classes as the List contract requires.
     */
    @Override // java.util.List, java.util.Collection
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int index = 0; index < size; index++) {
            hash = (hash * 31) + get(index).hashCode();
        }
        return hash;
    }

    /**
     * Scans forward calling obj.equals on each element and returns the first matching index, or
     * -1. A null argument is answered -1 at once.
     */
    @Override // java.util.List
    public final int indexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override // java.util.List, java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        return listIterator(0);
    }

    /**
     * Uses the same test but scans from size-1 down to 0, so the highest matching index wins.
     */
    @Override // java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int index = size() - 1; index >= 0; index--) {
            if (obj.equals(get(index))) {
                return index;
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * After the range check, a full-length range returns this list itself and an empty range
     * returns the shared EMPTY list. Otherwise it returns a view that reads through to this list.
     * For example, on size 5, subList(1, 4) gives a SubRangeList with offset 1 and length 3.
     */
    @Override // java.util.List
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        contacts.IndexChecks.checkRange(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        if (length == size()) {
            return this;
        }
        if (length == 0) {
            return ImmutableObjectList.EMPTY;
        }
        return new SubRangeList(this, fromIndex, length);
    }

    /**
     * Accepts positions 0 through size inclusive, where size means starting at the end; anything
     * else throws IndexOutOfBoundsException. Empty lists get EMPTY_ITERATOR, so 0 is the only
     * valid position there.
     */
    @Override // java.util.List
    public final ImmutableListIterator listIterator(int i) {
        int size = size();
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException(contacts.IndexChecks.outOfBoundsMessage(i, size, "index"));
        }
        return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, i);
    }
}
