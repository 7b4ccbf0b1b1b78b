/*
 * Keeps one shared INSTANCE; class initialization makes two x_2 calls binding Binding.class to
 * IndexedBinding indexes 1 and 2, and handle never returns normally.
 */
package app.registry;

import androidx.fragment.app.x_2;
import components.ComponentFactory;
import unnamed.Errors;

public final class TwoHandlerRegistrarZeta implements ComponentFactory {
  public static final TwoHandlerRegistrarZeta INSTANCE = new TwoHandlerRegistrarZeta();

  static {
    x_2.r(x_2.n(Binding.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
  }

  @Override
  public void handle(Object value, Object context) {
    throw Errors.failure(value);
  }
}
