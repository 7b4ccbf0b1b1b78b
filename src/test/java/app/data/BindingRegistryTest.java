/*
 * Exercises the app.data holders. BindingRegistry prints a named chain of SampleData, and also
 * acts as an encoder table whose register chains, replaces earlier factories and clears a cache.
 * KeyWrapper equality is checked, and so are ConfigHolder and ConfigWrapper reading their
 * builders' fields.
 */
package app.data;

import static org.junit.Assert.*;

import builders.ValueBuilder;
import component.ComponentFactory;
import config.ConfigBuilder;
import java.util.HashMap;
import org.junit.Test;

public class BindingRegistryTest {
    @Test
    public void registryKeyWrapperAndConfigHolders() {
        // Built with a name, buckets is a SampleData head whose chain toString prints; an int[]
        // value prints as its contents, giving "name{1, [2, 3]}".
        BindingRegistry named = new BindingRegistry("name");
        SampleData one = new SampleData(), two = new SampleData();
        one.value = 1;
        two.value = new int[]{2, 3};
        ((SampleData) named.buckets).next = one;
        one.next = two;
        assertEquals("name{1, [2, 3]}", named.toString());

        // Built with an int, the same fields hold a HashMap cache, the encoder table and a
        // fallback factory.
        BindingRegistry table = new BindingRegistry(0);
        ComponentFactory first = (v, c) -> { }, second = (v, c) -> { };
        ((HashMap) table.buckets).put(String.class, "cached");
        assertSame(table, table.register(String.class, first).register(String.class, second));
        assertSame(second, ((HashMap) table.table).get(String.class));
        // Registering cleared the entry put into the cache above.
        assertTrue(((HashMap) table.buckets).isEmpty());
        // The fallback factory throws for a type with no encoder, naming the class of the value
        // handed to it: "x" gives java.lang.String.
        assertEquals("Couldn't find encoder for type java.lang.String", assertThrows(RuntimeException.class,
            () -> ((ComponentFactory) table.framework).handle("x", null)).getMessage());

        ValueBuilder a = new ValueBuilder(), b = new ValueBuilder();
        a.value = new ImmutableObjectList(new Object[]{"k"}, 1);
        b.value = new ImmutableObjectList(new Object[]{"k", "extra"}, 1);
        // KeyWrapper compares only the first size elements, so the trailing "extra" does not
        // count, and the hash codes match as well.
        assertEquals(new KeyWrapper(a), new KeyWrapper(b));
        assertEquals(new KeyWrapper(a).hashCode(), new KeyWrapper(b).hashCode());
        assertNotEquals(new KeyWrapper(a), new KeyWrapper(new ValueBuilder()));

        ConfigBuilder cb = new ConfigBuilder();
        cb.header = new KeyWrapper(a);
        cb.config = new ConfigData();
        cb.keyList = a.value;
        ConfigHolder holder = new ConfigHolder(cb);
        assertSame(cb.header, holder.header);
        cb.settings = "not settings";
        // A settings field of the wrong type makes the ConfigHolder constructor fail with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> new ConfigHolder(cb));
        ValueBuilder p = new ValueBuilder();
        p.value = new ProfileData();
        assertSame(p.value, new ConfigWrapper(p).profile);
    }
}
