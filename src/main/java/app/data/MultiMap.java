/*
 * Maps each key to an ArrayList of values held in a CompactMap, and counts successful additions in
 * modCount. put creates a list with room for three for a new key. clear empties every value list
 * before clearing the map and resetting the count to zero.
 */
package app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class MultiMap extends BaseMultimap implements Serializable {
  public final transient CompactMap map;
  public transient int modCount;

  public MultiMap() {
    super(0);
    CompactMap c = new CompactMap();
    // Rejects a CompactMap that is not empty when new, with IllegalArgumentException.
    if (c.isEmpty()) {
      this.map = c;
    } else {
      throw new IllegalArgumentException();
    }
  }

  public void clear() {
    for (Collection<?> values : (Collection<Collection<?>>) this.map.values()) {
      values.clear();
    }
    this.map.clear();
    this.modCount = 0;
  }

  public boolean put(Object key, Object value) {
    Collection<Object> collection = (Collection<Object>) this.map.get(key);
    if (collection == null) {
      ArrayList<Object> list = new ArrayList<>(3);
      if (!list.add(value)) {
        throw new AssertionError("New Collection violated the Collection spec");
      }
      this.modCount++;
      this.map.put(key, list);
      return true;
    } else if (!collection.add(value)) {
      return false;
    } else {
      this.modCount++;
      return true;
    }
  }
}
