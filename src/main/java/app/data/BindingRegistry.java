/*
 * Holds either a named chain of SampleData values or a pair of class-keyed HashMaps, depending on
 * kind. The name constructor sets kind 1 and builds the chain, which toString prints as name{v1,
 * v2}. The int constructor builds the maps for every kind except 2, which leaves all fields null.
 */
package app.data;

import component.ComponentFactory;
import java.util.Arrays;
import java.util.HashMap;
import registry.ComponentRegistry;

public final class BindingRegistry implements ComponentRegistry {
  public static final DefaultHandler DEFAULT_TABLE = new DefaultHandler(1);

  public final int kind;
  public Object framework;
  public Object table;
  public Object buckets;

  public BindingRegistry(String name) {
    this.kind = 1;
    // framework and buckets share one head node, and toString starts from its next, so the head
    // itself is never printed.
    this.framework = this.buckets = new SampleData();
    this.table = name;
  }

  public BindingRegistry(int kind) {
    this.kind = kind;
    switch (kind) {
      case 2:
        return;
      default:
        this.table = new HashMap();
        this.buckets = new HashMap();
        this.framework = DEFAULT_TABLE;
        return;
    }
  }

  /**
   * Stores the factory under its class in table and drops that class from buckets; both casts need
   * the maps set up by the int constructor.
   */
  @Override
  public ComponentRegistry register(Class type, ComponentFactory factory) {
    ((HashMap) this.table).put(type, factory);
    ((HashMap) this.buckets).remove(type);
    return this;
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 1:
        StringBuilder sb = new StringBuilder(32);
        sb.append((String) this.table);
        sb.append('{');
        String separator = "";
        for (SampleData node = (SampleData) ((SampleData) this.buckets).next; node != null; node = (SampleData) node.next) {
          Object v = node.value;
          sb.append(separator);
          if (v != null && v.getClass().isArray()) {
            // Wrapping the value in a one-element array lets deepToString print primitive and
            // nested arrays; int[]{1, 2} gives [[1, 2]], trimmed to [1, 2].
            String s = Arrays.deepToString(new Object[]{v});
            sb.append(s, 1, s.length() - 1);
          } else {
            sb.append(v);
          }
          separator = ", ";
        }
        sb.append('}');
        return sb.toString();
      default:
        return super.toString();
    }
  }
}
