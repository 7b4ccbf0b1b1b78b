/*
 * Keeps one shared INSTANCE and, when the class is initialized, makes three x_2 calls binding
 * Binding.class to IndexedBinding indexes 1 through 3; handle never returns normally.
 */
package app.registry;

import androidx.fragment.app.x_2;
import components.ComponentFactory;
import unnamed.Errors;

public final class ThreeHandlerRegistrarTwo implements ComponentFactory {
  public static final ThreeHandlerRegistrarTwo INSTANCE = new ThreeHandlerRegistrarTwo();

  static {
    x_2.r(x_2.n(Binding.class, new IndexedBinding(1, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(2, ArgsFactory.DEFAULT)));
    x_2.r(x_2.n(Binding.class, new IndexedBinding(3, ArgsFactory.DEFAULT)));
  }

  @Override
  public void handle(Object value, Object context) {
    throw Errors.failure(value);
  }
}
