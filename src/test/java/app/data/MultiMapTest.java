/*
 * Tests MultiMap, which groups values per key in lists over a CompactMap, and then CompactMap
 * itself. It checks insertion order, modCount, the rules for removing through the key iterator,
 * fail-fast entry iteration, and clear emptying the lists it holds. It also checks that slots stay
 * dense through growth and removal.
 */
package app.data;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class MultiMapTest {
    @Test
    public void multimapOverCompactMap() {
        MultiMap m = new MultiMap();
        assertTrue(m.put("k", 1));
        assertTrue(m.put("k", 2));
        assertTrue(m.put("j", 3));
        // Keys keep insertion order, each put appends to that key's list, and modCount counts the
        // three puts.
        assertEquals("{k=[1, 2], j=[3]}", m.map.toString());
        assertEquals(3, m.modCount);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3)), new ArrayList<>(m.map.values()));

        Iterator<?> keys = m.map.keySet().iterator();
        assertEquals("k", keys.next());
        keys.remove();
        // A second remove with no next in between fails.
        assertEquals("no calls to next() since the last call to remove()",
            assertThrows(IllegalStateException.class, keys::remove).getMessage());
        assertEquals("j", keys.next());
        assertFalse(keys.hasNext());
        assertEquals("{j=[3]}", m.map.toString());

        Iterator<?> entries = m.map.entrySet().iterator();
        m.map.put("z", new ArrayList<>());
        // Adding a key after the iterator was created makes its next call fail.
        assertThrows(ConcurrentModificationException.class, entries::next);

        List<?> held = (List<?>) m.map.get("j");
        m.clear();
        // clear empties the value lists themselves, so a list held from get is empty too, and it
        // resets modCount to 0.
        assertTrue(held.isEmpty());
        assertTrue(m.map.isEmpty());
        assertEquals(0, m.modCount);
    }

    @Test
    public void compactMapKeepsSlotsDenseThroughGrowthAndRemoval() {
        CompactMap c = new CompactMap();
        Map<Object, Object> expected = new HashMap<>();
        for (int i = 0; i < 100; i++) { c.put(i, "v" + i); expected.put(i, "v" + i); }
        // Each of the 100 new keys adds 32 to modCount, while replacing the value of key 5 adds
        // nothing.
        assertEquals(100 * 32, c.modCount);
        c.put(5, "five");
        expected.put(5, "five");
        assertEquals(100 * 32, c.modCount);
        // Removing through the iterator moves the last entry into the freed slot; nothing is skipped.
        int seen = 0;
        for (Iterator<?> it = c.keySet().iterator(); it.hasNext(); seen++) {
            Object k = it.next();
            if ((Integer) k % 3 == 0) { it.remove(); expected.remove(k); }
        }
        // All 100 keys are visited exactly once despite the removals during iteration.
        assertEquals(100, seen);
        assertEquals(expected, c);
        for (Object e : c.entrySet()) ((Map.Entry<Object, Object>) e).setValue("w");
        assertEquals("w", c.get(98));
        // 99 is a multiple of 3, so it was removed; 98 survives, and setValue through its entry
        // changed it to w.
        assertNull(c.get(99));
        assertEquals(expected.size(), c.size);
    }
}
