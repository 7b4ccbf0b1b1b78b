/*
 * Tests the dependency providers. DoubleCheck caches its first value and does not wrap itself
 * twice, and a re-entrant factory that returns a different value is reported as a circular
 * dependency. SingleCheck caches once it has a factory, and DelegateFactory fails both before its
 * delegate is set and on a second attempt to set it.
 */
package app.di;

import static org.junit.Assert.*;

import org.junit.Test;

public class ProvidersTest {
    @Test
    public void scopedProviders() {
        int[] calls = {0};
        ScopedProvider<Object> p = () -> { calls[0]++; return new Object(); };
        ScopedProvider<Object> dc = DoubleCheck.wrap(p);
        Object first = dc.get();
        assertSame(first, dc.get());
        // The second get returned the cached object, so the factory ran only once.
        assertEquals(1, calls[0]);
        assertSame(dc, DoubleCheck.wrap(dc));

        // A factory that re-enters get and then returns a different value is a circular dependency.
        ScopedProvider<Object>[] self = new ScopedProvider[1];
        int[] n = {0};
        self[0] = DoubleCheck.wrap(() -> {
            if (n[0]++ > 0) return "inner";
            self[0].get();
            return "outer";
        });
        assertTrue(assertThrows(IllegalStateException.class, self[0]::get).getMessage().contains("circular dependency"));

        SingleCheck<Object> sc = new SingleCheck<>();
        // A SingleCheck with no factory set returns null.
        assertNull(sc.get());
        sc.instance = SingleCheck.UNINITIALIZED;
        sc.factory = p;
        Object once = sc.get();
        assertSame(once, sc.get());
        // The counter is shared with p, so a total of 2 means SingleCheck called the factory
        // exactly once.
        assertEquals(2, calls[0]);

        DelegateFactory<Object> df = new DelegateFactory<>();
        assertThrows(IllegalStateException.class, df::get);
        DelegateFactory.setDelegate(df, () -> "d");
        assertEquals("d", df.get());
        // A second delegate is refused.
        assertThrows(IllegalStateException.class, () -> DelegateFactory.setDelegate(df, () -> "e"));
    }
}
