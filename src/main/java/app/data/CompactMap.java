/*
 * Keeps a bucket table and a chain array over slot indices. table holds the first slot of each
 * bucket, and links holds the next slot in the same chain, so a lookup walks one chain and
 * compares the stored hash before calling equals. keySet, entrySet and values are live views that
 * iterate through MapIterator in modes 0, 1 and 2. keyArray and valueArray hand out the backing
 * arrays themselves, and MapEntry reads and writes values through them.
 */
package app.data;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

/**
 * Hash map that keeps its entries in dense arrays, slots 0 to size - 1, chained by hash through
 * an int table. Removing an entry moves the last one into the freed slot. Every structural change
 * (a new key, a removal, clearing a non-empty map) adds 32 to modCount, which MapIterator relies
 * on.
 */
public class CompactMap extends AbstractMap {
    /**
     * Overwriting the value of an existing key leaves this unchanged.
     */
    public int modCount;
    public int size;

    /**
     * The capacity starts at 4 and doubles when full. The table is always twice the capacity (8
     * for 4), so at most half the buckets are in use per entry.
     */
    private Object[] keys = new Object[4];
    private Object[] values = new Object[4];
    private int[] hashes = new int[4];
    /** Next slot in the same bucket, or -1. */
    private int[] links = new int[4];
    /** First slot of each bucket, or -1; its length is a power of two. */
    private int[] table = newTable(8);

    private static int[] newTable(int length) {
        int[] t = new int[length];
        Arrays.fill(t, -1);
        return t;
    }

    /**
     * Bucket selection keeps only the low bits, so the high half is folded in: with a table of 8,
     * the bucket is h & 7. A null key hashes to 0 and is allowed.
     */
    private static int hash(Object key) {
        int h = key == null ? 0 : key.hashCode();
        return h ^ (h >>> 16);
    }

    public Object[] keyArray() {
        return this.keys;
    }

    public Object[] valueArray() {
        return this.values;
    }

    /** The slot holding key, or -1. */
    public int indexOf(Object key) {
        int h = hash(key);
        for (int i = this.table[h & (this.table.length - 1)]; i >= 0; i = this.links[i]) {
            if (this.hashes[i] == h && Objects.equals(this.keys[i], key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int i = indexOf(key);
        return i < 0 ? null : this.values[i];
    }

    @Override
    public Object put(Object key, Object value) {
        int i = indexOf(key);
        // An existing key only has its value replaced, with no structural change.
        if (i >= 0) {
            Object old = this.values[i];
            this.values[i] = value;
            return old;
        }
        int slot = this.size;
        // The arrays are full, for example 4 entries at capacity 4. grow makes the capacity 8 and
        // the table 16.
        if (slot == this.keys.length) {
            grow();
        }
        int h = hash(key);
        this.keys[slot] = key;
        this.values[slot] = value;
        this.hashes[slot] = h;
        // The new slot goes to the head of its bucket's chain.
        link(slot);
        this.size = slot + 1;
        this.modCount += 32;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int i = indexOf(key);
        if (i < 0) {
            return null;
        }
        Object old = this.values[i];
        // Removing slot 1 of 5 unlinks slot 1, then unlinks slot 4, copies it into slot 1 and
        // relinks it there. The last slot must be unlinked before the copy, because its chain
        // still points at its old index.
        unlink(i);
        int last = this.size - 1;
        if (i != last) {
            unlink(last);
            this.keys[i] = this.keys[last];
            this.values[i] = this.values[last];
            this.hashes[i] = this.hashes[last];
            link(i);
        }
        // Only the references are cleared. The hashes and links past size are stale but are never
        // read.
        this.keys[last] = null;
        this.values[last] = null;
        this.size = last;
        this.modCount += 32;
        return old;
    }

    @Override
    public void clear() {
        // Clearing an empty map changes nothing, not even modCount.
        if (this.size > 0) {
            Arrays.fill(this.keys, 0, this.size, null);
            Arrays.fill(this.values, 0, this.size, null);
            Arrays.fill(this.table, -1);
            this.size = 0;
            this.modCount += 32;
        }
    }

    private void link(int slot) {
        int bucket = this.hashes[slot] & (this.table.length - 1);
        this.links[slot] = this.table[bucket];
        this.table[bucket] = slot;
    }

    /**
     * The slot must be in its bucket's chain. The chain is walked from its head to find the
     * predecessor, whose link then skips the slot.
     */
    private void unlink(int slot) {
        int bucket = this.hashes[slot] & (this.table.length - 1);
        int i = this.table[bucket];
        if (i == slot) {
            this.table[bucket] = this.links[slot];
            return;
        }
        while (this.links[i] != slot) {
            i = this.links[i];
        }
        this.links[i] = this.links[slot];
    }

    private void grow() {
        int capacity = this.keys.length * 2;
        this.keys = Arrays.copyOf(this.keys, capacity);
        this.values = Arrays.copyOf(this.values, capacity);
        this.hashes = Arrays.copyOf(this.hashes, capacity);
        this.links = Arrays.copyOf(this.links, capacity);
        // Bucket indices depend on the table length, so every slot is relinked. Because link
        // prepends, each chain ends up in descending slot order.
        this.table = newTable(capacity * 2);
        for (int i = 0; i < this.size; i++) {
            link(i);
        }
    }

    @Override
    public Set keySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new MapIterator(CompactMap.this, 0);
            }

            @Override
            public int size() {
                return CompactMap.this.size;
            }

            @Override
            public boolean contains(Object o) {
                // Membership uses the hash lookup. The entry and value views keep the inherited
                // contains, which iterates.
                return containsKey(o);
            }
        };
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return new MapIterator(CompactMap.this, 1);
            }

            @Override
            public int size() {
                return CompactMap.this.size;
            }
        };
    }

    @Override
    public Collection values() {
        return new AbstractCollection() {
            @Override
            public Iterator iterator() {
                return new MapIterator(CompactMap.this, 2);
            }

            @Override
            public int size() {
                return CompactMap.this.size;
            }
        };
    }
}
