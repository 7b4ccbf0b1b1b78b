package app.data;

import java.util.Map;
import java.util.Objects;

/**
 * Live entry of a CompactMap. The key is fixed; the value is read from the slot the key was in,
 * or looked up again when a removal has moved it.
 */
public final class MapEntry implements Map.Entry {
    public final CompactMap map;
    public final Object key;
    public int index;

    public MapEntry(CompactMap map, int index) {
        this.map = map;
        this.index = index;
        // The key is fixed here; the value is always fetched through slot().
        this.key = map.keyArray()[index];
    }

    /** Finds the key's slot again if it moved; -1 when the key is gone. */
    private int slot() {
        // The cached slot is used only if it is below size and still holds the key. Otherwise a
        // removal moved or dropped the key.
        if (this.index < 0 || this.index >= this.map.size || !Objects.equals(this.key, this.map.keyArray()[this.index])) {
            this.index = this.map.indexOf(this.key);
        }
        return this.index;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        int i = slot();
        return i < 0 ? null : this.map.valueArray()[i];
    }

    @Override
    public Object setValue(Object value) {
        int i = slot();
        if (i < 0) {
            // Setting a removed entry's value puts the key back as a new entry, which bumps
            // modCount.
            this.map.put(this.key, value);
            return null;
        }
        Object old = this.map.valueArray()[i];
        this.map.valueArray()[i] = value;
        return old;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        return Objects.equals(this.key, other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        Object value = getValue();
        // Key hash xor value hash, with null counting as 0, as Map.Entry requires.
        return (this.key == null ? 0 : this.key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return this.key + "=" + getValue();
    }
}
