/*
 * position is the index of the next element: next() reads get(position) and then advances, while
 * previous() steps back and then reads. After next() has returned element 2, nextIndex() is 3 and
 * previousIndex() is 2. Every mutator throws UnsupportedOperationException.
 */
package app.data;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Read-only list iterator by index. The list's size is read on use, not here, and a null list
 * counts as empty: ImmutableListBase.EMPTY_ITERATOR is built while ImmutableObjectList.EMPTY may
 * still be null.
 */
public final class ImmutableListIterator implements ListIterator {
    public final ImmutableListBase list;
    /**
     * The constructor does not check this against the list's size.
     */
    public int position;

    public ImmutableListIterator(ImmutableListBase list, int position) {
        this.list = list;
        this.position = position;
    }

    private int size() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public boolean hasNext() {
        return this.position < size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.list.get(this.position++);
    }

    @Override
    public boolean hasPrevious() {
        // The size is not read here, so with a null list at position 0 this is false.
        return this.position > 0;
    }

    @Override
    public Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return this.list.get(--this.position);
    }

    @Override
    public int nextIndex() {
        return this.position;
    }

    @Override
    public int previousIndex() {
        return this.position - 1;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Object obj) {
        throw new UnsupportedOperationException();
    }
}
