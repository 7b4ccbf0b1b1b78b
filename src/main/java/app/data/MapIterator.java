/*
 * Walks a CompactMap by slot index, yielding keys for kind 0, MapEntry views for kind 1 and values
 * for any other kind. It records modCount at creation and throws ConcurrentModificationException
 * once the map's count differs. Its own remove moves that record forward and steps the index back
 * one.
 */
package app.data;

import check.StateChecks;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MapIterator implements Iterator {
  public final int kind;
  public final CompactMap map;
  public final CompactMap original;
  public int index;
  public int lastReturned;
  public int expectedModCount;

  public MapIterator(CompactMap c, int kind) {
    this.kind = kind;
    this.original = c;
    this.map = c;
    this.expectedModCount = c.modCount;
    // An index of -1 means finished, so an empty map yields nothing; hasNext only checks for a
    // non-negative index.
    this.index = c.isEmpty() ? -1 : 0;
    this.lastReturned = -1;
  }

  @Override
  public boolean hasNext() {
    return this.index >= 0;
  }

  @Override
  public Object next() {
    if (map.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    } else if (!hasNext()) {
      throw new NoSuchElementException();
    } else {
      final Object result;
      int i = this.index;
      this.lastReturned = i;
      switch (this.kind) {
        case 0:
          result = original.keyArray()[i];
          break;
        case 1:
          result = new MapEntry(original, i);
          break;
        default:
          result = original.valueArray()[i];
          break;
      }
      this.index++;
      // The check uses the live size, so with size 3 the index goes 0, 1, 2 and then -1 after the
      // third element.
      if (this.index >= this.map.size) {
        this.index = -1;
      }
      return result;
    }
  }

  @Override
  public void remove() {
    if (map.modCount != this.expectedModCount) {
      throw new ConcurrentModificationException();
    }
    StateChecks.checkState("no calls to next() since the last call to remove()", this.lastReturned >= 0);
    // Later calls to next keep working only if map.remove raises modCount by exactly 32, the
    // amount added here.
    this.expectedModCount += 32;
    map.remove(map.keyArray()[this.lastReturned]);
    // Stepping back means the next call reads the index the removed key held: after returning
    // index 1 the index is 2 and drops to 1. After the last element it goes from -1 to -2, and
    // iteration stays finished.
    this.index--;
    this.lastReturned = -1;
  }
}
