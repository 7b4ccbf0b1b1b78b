/*
 * Tests ImmutableObjectList and ImmutableSetBase as java.util collections. Their equality and hash
 * codes agree with ArrayList, LinkedList and HashSet. Sublists share the backing array through
 * offsets, list iterators walk both ways, each mutator tried throws UnsupportedOperationException,
 * and index checks report the bounds.
 */
package app.data;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class ImmutableListsTest {
    /**
     * The array holds four elements, but the size of 3 hides the fourth, so the list is a, b, c.
     */
    static List<Object> abc() { return new ImmutableObjectList(new Object[]{"a", "b", "c", "unused"}, 3); }

    @Test
    public void listsSubListsIteratorsAndSets() {
        List<Object> l = abc();
        assertEquals(l, new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertEquals(l, new LinkedList<>(Arrays.asList("a", "b", "c")));
        assertNotEquals(l, new LinkedList<>(Arrays.asList("a", "b", "d")));
        // The hash code follows the List contract, so it equals that of Arrays.asList with the
        // same elements.
        assertEquals(Arrays.asList("a", "b", "c").hashCode(), l.hashCode());
        assertEquals(1, l.indexOf("b"));
        assertEquals(2, l.lastIndexOf("c"));
        // No null is stored, so both lookups report null as absent.
        assertEquals(-1, l.indexOf(null));
        assertFalse(l.contains(null));

        // subList(1, 3) keeps the parent's array and records offsets 1 and 3 instead of copying.
        ImmutableListBase sub = (ImmutableListBase) l.subList(1, 3);
        assertEquals(Arrays.asList("b", "c"), sub);
        assertEquals(1, sub.internalArrayStart());
        assertEquals(3, sub.internalArrayEnd());
        // Offsets add up: index 1 of a sublist that starts at 1 is array index 2.
        ImmutableListBase subSub = sub.subList(1, 2);
        assertEquals(Collections.singletonList("c"), subSub);
        assertEquals(2, subSub.internalArrayStart());
        // A sublist that covers the whole list is the list itself, and an empty range gives the
        // shared EMPTY constant.
        assertSame(l, l.subList(0, 3));
        assertSame(ImmutableObjectList.EMPTY, sub.subList(1, 1));

        // Starting at 1, next returns b; previous then returns b again, because it reads the
        // element before the cursor.
        ListIterator<Object> it = l.listIterator(1);
        assertEquals("b", it.next());
        assertEquals("b", it.previous());
        assertEquals("a", it.previous());
        assertFalse(it.hasPrevious());
        // Each mutator, including remove through an iterator, is expected to throw.
        for (Runnable r : new Runnable[]{() -> l.add("d"), () -> l.remove(0), () -> l.remove("a"), () -> l.set(0, "x"),
                () -> l.clear(), () -> l.addAll(l), () -> l.retainAll(l), () -> l.listIterator().remove()}) {
            assertThrows(UnsupportedOperationException.class, r::run);
        }

        // Set3 supplies only iterator, size and contains; equals and hashCode come from
        // ImmutableSetBase.
        Set<Object> set = new Set3(new HashSet<>(Arrays.asList("a", "b", "c")));
        assertEquals(set, new HashSet<>(Arrays.asList("c", "b", "a")));
        assertNotEquals(set, new HashSet<>(Arrays.asList("a", "b")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")).hashCode(), set.hashCode());
    }

    @Test
    public void indexChecksAndEmptyLists() {
        List<Object> l = abc();
        // An iterator may start at size, but 5 is past the size of 3.
        assertEquals("index (5) must not be greater than size (3)",
            assertThrows(IndexOutOfBoundsException.class, () -> l.listIterator(5)).getMessage());
        // Index 1 is out of range in the one-element sublist, even though the backing array has
        // more elements.
        assertThrows(IndexOutOfBoundsException.class, () -> l.subList(1, 2).get(1));
        // A start greater than the end is rejected.
        assertThrows(IndexOutOfBoundsException.class, () -> l.subList(2, 1));
        // Every empty list shares EMPTY_ITERATOR, built before EMPTY exists.
        assertFalse(ImmutableObjectList.EMPTY.iterator().hasNext());
        // A set whose contains throws NullPointerException is simply not equal.
        assertNotEquals(new Set3(new TreeSet<>(Collections.singleton("a"))), new HashSet<>(Collections.singleton(null)));
    }

    static final class Set3 extends ImmutableSetBase {
        final Set<Object> items;
        Set3(Set<Object> items) { this.items = items; }
        @Override public Iterator iterator() { return items.iterator(); }
        @Override public int size() { return items.size(); }
        @Override public boolean contains(Object o) { return items.contains(o); }
    }
}
